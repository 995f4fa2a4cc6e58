/* Stand-in for the maker's GUI library (not available): a plain pass renderer that writes the pass data as lines of text. */
package axs.gui.util;

import axs.wsm.beans.CardBean;
import axs.wsm.beans.ExtCoreBean;
import axs.wsm.beans.ImageBean;
import axs.wsm.beans.OperatorBean;
import axs.wsm.beans.StationBean;
import axs.wsm.beans.VisitBean;
import axs.wsm.beans.VisitorBean;
import axs.xatlas.types.PassParameters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class DrawPassUtils {
	private final ContactForPrintPass contact;
	private final VisitorBean visitor;
	private final VisitBean visit;
	private final CardBean card;
	private final DateFormat date;

	// The pass parameters, card format, image and date-time format are not used by this stand-in.
	public DrawPassUtils(ContactForPrintPass contact, VisitorBean visitor, PassParameters params, VisitBean visit,
			CardBean card, int formatId, Image image, DateFormat date, DateFormat dateHourMinute) {
		this.contact = contact;
		this.visitor = visitor;
		this.visit = visit;
		this.card = card;
		this.date = date;
	}

	protected abstract StationBean getStation() throws RemoteException;

	protected abstract OperatorBean getOperator() throws RemoteException;

	protected abstract ExtCoreBean getCompanyDescr(int cd_company_descr) throws RemoteException;

	protected abstract ExtCoreBean getSite(int cd_site) throws RemoteException;

	protected abstract ImageBean getImage(int imageId) throws RemoteException;

	protected abstract void errorDialog(String messageText, Exception e);

	/** Draws the pass lines in black; returns the number of lines drawn, or -1 after reporting a failure. */
	public int execute(Graphics2D g) {
		try {
			List<String> lines = new ArrayList<>();
			lines.add(visitor.getLastname() + " " + visitor.getFirstname());
			lines.add(contact.getName());
			lines.add(getSite(visit.getSite()).getName());
			if (visit.getCardStartValidity() != null) {
				lines.add(date.format(visit.getCardStartValidity()));
			}
			if (card != null) {
				lines.add(card.getClearCode());
			}
			// Fixed text size and margins, in the graphics' own coordinates (those of the background).
			g.setFont(g.getFont().deriveFont(60f));
			g.setColor(Color.black);
			int y = 100;
			for (String line : lines) {
				g.drawString(String.valueOf(line), 50, y);
				y += 75;
			}
			return lines.size();
		} catch (Exception e) {
			errorDialog(e.getMessage(), e);
			return -1;
		}
	}
}
