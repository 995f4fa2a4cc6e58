/*
 * Builds three in-memory rows, wraps them in a JRMapCollectionDataSource that exposes each map as
 * one report row whose fields are looked up by map key, fills the template with no report
 * parameters, and streams the PDF straight into the response body.
 */
package axs.web.checkin;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

/**
 * Fills the compiled report "/testReport.jasper", loaded from the classpath, with the fixed rows
 * built by createSampleData, and writes it to the response as PDF.
 */
public class StampaServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	public StampaServlet() {
		super();
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		resp.setContentType("application/pdf");
		// The leading slash resolves the name from the classpath root, not from this class's
		// package; getResourceAsStream yields null when the resource is absent.
		final InputStream input = this.getClass().getResourceAsStream("/testReport.jasper");
		// fill jasper report with data
		final Collection<Map<String, ?>> data = createSampleData();		
		JRDataSource dataSource = new JRMapCollectionDataSource(data);
        
        // Try-with-resources on the existing effectively final variable closes the template stream
        // whether fill and export succeed or fail; the response stream is not closed here.
        try (input) {
        	JasperPrint jasperPrint = JasperFillManager.fillReport(input, null, dataSource);
        	JasperExportManager.exportReportToPdfStream(jasperPrint, resp.getOutputStream());
        }
        catch (final JRException e) {
        	// doGet cannot throw the checked JRException, so it is wrapped; by now the content
        	// type is set and part of the output may already be written.
        	throw new ServletException("Errore generando il report", e);
        }
    }
	
	/**
	 * Returns a fresh ArrayList on each call, so rows keep insertion order (Lorem, Ipsum, Docet),
	 * each map holding only the "name" key.
	 */
	private Collection<Map<String, ?>> createSampleData(){
        final Collection<Map<String, ?>> beanCollection = new ArrayList<>();
        
        final Map<String, Object> beanData1 = new HashMap<String, Object>();
        beanData1.put("name", "Lorem");
        beanCollection.add(beanData1);
        
        final Map<String, Object> beanData2 = new HashMap<String, Object>();
        beanData2.put("name", "Ipsum");
        beanCollection.add(beanData2);
        
        final Map<String, Object> beanData3 = new HashMap<String, Object>();
        beanData3.put("name", "Docet");
        beanCollection.add(beanData3);
        return beanCollection;
    }
}
