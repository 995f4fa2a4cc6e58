package axs.web.checkin;

import axs.client.ClientManager;
import axs.web.checkin.json.VisitorJsonDao;
import axs.web.jackson.JsonDao;
import axs.web.jackson.JsonPath;
import axs.web.shiro.AxsSubject;
import axs.wsm.beans.VisitorBean;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Creates, updates or deletes a single visitor from a JSON change tree.
 */
public class VisitorOperation extends OperationUtils {
    private static final JsonPath VISITOR_CREATE_PATH = JsonPath.forPath("changes.Visitor.C[0]");
    private static final JsonPath VISITOR_UPDATE_PATH = JsonPath.forPath("changes.Visitor.U[0]");
    /**
     * The delete path is the top-level "visitorId" field, not a node under "changes".
     */
    private static final JsonPath VISITOR_DELETE_PATH = JsonPath.forPath("visitorId");

    
    private final ClientManager clientManager;
    private final JsonNode data;
    private VisitorBean visitor;
    /**
     * 0 means nothing to delete.
     */
    private int visitorId;
    private final Locale locale;

    /**
     * Crea un VisitorOperation a partire dall'albero di dati json. L'albero di dati conterrà vari campi
     * facoltativi, ciascuno dei quali contenga un albero relativo
     * a ciascuno dei beans che deve essere creato o modificato.<br/>
     * Si rende possibile la creazione di un nuovo visitatore (dati in field {@code changes.Visitor.C[0]}),
     * la modifica di un visitatore già esistente (dati in field {@code changes.Visitor.U[0]},
     * che deve contenere il field {@code id} del bean originale)
     * o la cancellazione di un visitatore (id in field {@code visitorId}).
     *
     * @param data un albero JSON con dati delle modifiche, vedi sopra
     * @param locale le impostazioni locali in cui applicare i cambiamenti
     */
    public static VisitorOperation fromData(final JsonNode data, final Locale locale) {
        return new VisitorOperation(data, locale);
    }
    
    private VisitorOperation(final JsonNode data, final Locale locale) {
        super();
        this.clientManager = AxsSubject.getClientManager();
        this.data = data;
        this.locale = Preconditions.checkNotNull(locale);
    }
    
    /**
     * Effettua la registrazione di un visitor.
     */
    public void register() throws IOException {
        // Creation takes precedence: when C[0] is an object, U[0] is never read.
        createNew();
        if (visitor == null) {
            readAndUpdate();
        }
        save();
    }
    
    /**
     * Effettua la cancellazione di un visitor.
     */
    public void delete() throws IOException {
        readVisitorId();
        deleteVisitor();
    }

    private void createNew() throws RemoteException {
        final JsonNode visitorUpdate = VISITOR_CREATE_PATH.solveOptionalPath(data);
        if (visitorUpdate != null && visitorUpdate.isObject()) {
            visitor = VisitorJsonDao.newVisitor().create((ObjectNode) visitorUpdate);
        }
    }
    
    private void readAndUpdate() throws RemoteException {
        final JsonNode visitorUpdate = VISITOR_UPDATE_PATH.solveOptionalPath(data);
        if (visitorUpdate != null && visitorUpdate.isObject()) {
            // The id comes from the update subtree itself and defaults to 0 when absent.
            visitor = VisitorJsonDao.byId(JsonDao.getInt((ObjectNode) visitorUpdate, "id", 0)).
                readAndUpdate((ObjectNode) visitorUpdate);
            // The checks run after the changes have been merged into the bean.
            checkPrivacy(visitor, null, null, visitorUpdate, locale);
            checkSecurity(visitor, null, null, visitorUpdate, locale);
        }
    }
    
    private void readVisitorId() throws RemoteException {
        final JsonNode visitorDelete = VISITOR_DELETE_PATH.solveOptionalPath(data);
        if (visitorDelete != null) {
            // asInt yields 0 for non-numeric values, so deleteVisitor then does nothing.
            visitorId =  visitorDelete.asInt();
        }
    }

    private void save() throws RemoteException {
        // Nothing is written when neither C[0] nor U[0] holds an object.
        if (visitor != null) {
            clientManager.writeBean(this.visitor);
        }
    }
 
    private void deleteVisitor() throws RemoteException {
        if (visitorId != 0) {
            clientManager.deleteBean(visitorId, (short) 33);
        }
    }
    
    public int getVisitorId() {
        if (visitor != null) {
            return visitor.getId();
        }
        // -1 signals that no visitor was created or updated.
        return -1;
    }
}
