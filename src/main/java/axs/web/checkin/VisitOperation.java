/*
 * Turns a JSON change tree into one visit command sent through the client manager. Each public
 * entry (open, update, close) first sets the operation code, then parses the "activity"
 * descriptor, then loads the visitor, visit and card beans, applying any change subtrees found
 * under "changes", and finally calls save. The fields activity, visitor, visit and card are filled
 * by the read step and consumed by save, so parse, read and save must run in that order. Privacy
 * and security checks from OperationUtils run once visitor and visit are known.
 */
package axs.web.checkin;

import axs.client.ClientManager;
import axs.client.XpassVisitCommand;
import axs.web.checkin.json.CardJsonDao;
import axs.web.checkin.json.ReservedCard;
import axs.web.checkin.json.VisitJsonDao;
import axs.web.checkin.json.VisitorJsonDao;
import axs.web.jackson.Jackson;
import axs.web.jackson.JsonPath;
import axs.web.shiro.AxsSubject;
import axs.wsm.beans.CardBean;
import axs.wsm.beans.VisitBean;
import axs.wsm.beans.VisitorBean;
import axs.wsm.data.query.CardFilter;
import axs.wsm.descriptor.BaseDescriptor;
import axs.wsm.descriptor.VisitorActivityDescriptor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class VisitOperation extends OperationUtils {
    /**
     * Each path takes the first entry of a create (C) or update (U) list for one bean type; the
     * read steps treat a null result as "no changes for that bean".
     */
    private static final JsonPath VISITOR_UPDATE_PATH = JsonPath.forPath("changes.Visitor.U[0]");
    private static final JsonPath CARD_UPDATE_PATH = JsonPath.forPath("changes.Card.U[0]");
    private static final JsonPath VISIT_CREATE_PATH = JsonPath.forPath("changes.Visit.C[0]");
    private static final JsonPath VISIT_UPDATE_PATH = JsonPath.forPath("changes.Visit.U[0]");
    
    private final ClientManager clientManager;
    private final Locale locale;
    private final JsonNode data;
    private VisitorActivityDescriptor activity;
    private ReservedCard reservedCard;
    private VisitorBean visitor;
    private CardBean card;
    private VisitBean visit;
    /**
     * Holds -1 until open, update or close stores its code; save passes it unchanged into the
     * command.
     */
    private byte operation;

    /**
     * Crea un VisitOperation a partire dall'albero di dati json. L'albero di dati dovrà avere un campo
     * obbligatorio {@code activity} contenente l'albero relativo alla {@link VisitorActivityDescriptor}
     * relativa alla visita che si sta modificando, e vari campi facoltativi
     * ({@code changes.Visitor.U[0]}, {@code changes.Visit.C[0]}, {@code changes.Visit.U[0]},
     * {@code changes.Card.U[0]}) che contengono alberi relativi
     * a ciascuno dei beans che deve essere modificato.
     *
     * @param data un albero json con dati delle modifiche, vedi sopra
     * @param locale le impostazioni locali in cui applicare i cambiamenti
     */
    public static VisitOperation fromData(final JsonNode data, final Locale locale) {
        return new VisitOperation(data, locale);
    }
    
    private VisitOperation(final JsonNode data, final Locale locale) {
        super();
        this.clientManager = AxsSubject.getClientManager();
        this.operation = -1;
        final JsonNode activity = data.get("activity");
        // Only "activity" is checked here, failing with IllegalArgumentException; it is parsed
        // later, and a null locale fails with NullPointerException.
        Preconditions.checkArgument(activity != null && activity.isObject(), "Data lacks an \"activity\" subtree: %s", data);
        this.data = data;
        this.locale = Preconditions.checkNotNull(locale);
    }
    
    /**
     * Effettua l'apertura di una visita.
     */
    public void open() throws IOException {
        this.operation = 14;
        parseActivity();
        // The reserved card must be parsed before readAndCreate, whose last card fallback reads
        // it.
        parseReservedCard();
        readAndCreate();
        save();
    }
    
    /**
     * Effettua l'aggiornamento di una visita.
     */
    public void update() throws IOException {
        this.operation = 15;
        parseActivity();
        readAndUpdate();
        save();
    }
    
    /**
     * Effettua la chiusura di una visita.
     */
    public void close() throws IOException {
        this.operation = 16;
        parseActivity();
        readAndClose();
        save();
    }
             
    private void parseActivity() throws IOException {
        this.activity = Jackson.readValue(data.get("activity"), VisitorActivityDescriptor.class);  
    }
    
    private void parseReservedCard() throws IOException {
        this.reservedCard = Jackson.readValue(data.get("reservedCard"), ReservedCard.class);  
    }
    
    private void readAndCreate() throws RemoteException {
        final JsonNode visitor = VISITOR_UPDATE_PATH.solveOptionalPath(data);
        // With an update subtree the stored visitor is read and the changes applied; otherwise it
        // is read unchanged.
        this.visitor = (visitor != null && visitor.isObject()) ?
            VisitorJsonDao.byId(activity.getVisitorId()).readAndUpdate((ObjectNode) visitor) :
            VisitorJsonDao.byId(activity.getVisitorId()).read();
        final JsonNode visit = VISIT_CREATE_PATH.solveOptionalPath(data);
        this.visit = (visit != null && visit.isObject()) ?
            	VisitJsonDao.newVisit().create((ObjectNode) visit) :
            	VisitJsonDao.newVisit().create();
        // Here visitor is the local change subtree (null when absent), not the bean in the field.
        checkPrivacy(null, this.visit, null, visitor, locale);
        checkSecurity(null, this.visit, null, visitor, locale);
        
        final JsonNode card = CARD_UPDATE_PATH.solveOptionalPath(data);
        // Card source order: the card change subtree, then a non-zero card id from the activity,
        // then a lookup by reserved card, else no card. A non-object subtree still leads to a
        // plain read.
        if (card != null) {
            this.card = (card.isObject()) ?
                CardJsonDao.byId(activity.getCardId()).readAndUpdate((ObjectNode) card) :
                    CardJsonDao.byId(activity.getCardId()).read();
        } else if (activity.getCardId() != 0){
            this.card = CardJsonDao.byId(activity.getCardId()).read();
        } else if (reservedCard != null) {
            final CardFilter filter = new CardFilter();
            filter.setXatlasFormatId(reservedCard.getCardFormatId());
            // The card code is wrapped in double quotes, so code ABC becomes the parameter "ABC"
            // with its quotes.
            filter.setCardParameter("\"" + reservedCard.getCardCode() + "\"");
            filter.setCardParameterType((byte) 1);
            // Exactly one card must match. getElement returns null otherwise, and the open fails.
            this.card = (CardBean) getElement(clientManager.readBean((short) 47, filter));
            Preconditions.checkState(this.card != null, "No single card matches the reserved card %s", reservedCard.getCardCode());
            // The visit takes its card id and validity dates from the found card, so the sync
            // steps below write the same values back.
            this.visit.setCardId(this.card.getId());
            this.visit.setCardStartValidity(new Date(this.card.getValidityStart()));
            this.visit.setCardEndValidity(new Date(this.card.getValidityEnd()));
        } else {
            this.card = null;
        }

        // The visit's dates override the card's: a non-null visit start or end date is stored on
        // the card as epoch milliseconds via getTime.
        if (this.card != null && this.visit.getCardStartValidity() != null) {
            this.card.setValidityStart(this.visit.getCardStartValidity().getTime());
        }

        if (this.card != null && this.visit.getCardEndValidity() != null) {
            this.card.setValidityEnd(this.visit.getCardEndValidity().getTime());
        }
    }

    /**
     * Same visitor handling as readAndCreate, but the visit is the existing one named by the
     * activity, and there is no reserved-card fallback: the card always comes from the activity's
     * card id.
     */
    private void readAndUpdate() throws RemoteException {
        final JsonNode visitor = VISITOR_UPDATE_PATH.solveOptionalPath(data);
        this.visitor = (visitor != null && visitor.isObject()) ?
            VisitorJsonDao.byId(activity.getVisitorId()).readAndUpdate((ObjectNode) visitor) :
            VisitorJsonDao.byId(activity.getVisitorId()).read();
        final JsonNode visit = VISIT_UPDATE_PATH.solveOptionalPath(data);
        this.visit = (visit != null && visit.isObject()) ? 
            VisitJsonDao.byId(activity.getVisitId()).readAndUpdate((ObjectNode) visit) :
            VisitJsonDao.byId(activity.getVisitId()).readForUpdate();
        checkPrivacy(null, this.visit, null, visitor, locale);
        checkSecurity(null, this.visit, null, visitor, locale);
        final JsonNode card = CARD_UPDATE_PATH.solveOptionalPath(data);
        if (card != null) {
            this.card = (card != null && card.isObject()) ?
                CardJsonDao.byId(activity.getCardId()).readAndUpdate((ObjectNode) card) :
                CardJsonDao.byId(activity.getCardId()).read();
        } else {
            this.card = CardJsonDao.byId(activity.getCardId()).read();
        }

        if (this.card != null && this.visit.getCardStartValidity() != null) {
            this.card.setValidityStart(this.visit.getCardStartValidity().getTime());
        }

        if (this.card != null && this.visit.getCardEndValidity() != null) {
            this.card.setValidityEnd(this.visit.getCardEndValidity().getTime());
        }
    }

    /**
     * No validity sync here. The card is loaded only when a card subtree exists or the current
     * station is a change-card station; otherwise the card field is left as it was.
     */
    private void readAndClose() throws RemoteException {
        final JsonNode visitor = VISITOR_UPDATE_PATH.solveOptionalPath(data);
        this.visitor = (visitor != null && visitor.isObject()) ?
            VisitorJsonDao.byId(activity.getVisitorId()).readAndUpdate((ObjectNode) visitor) :
            VisitorJsonDao.byId(activity.getVisitorId()).read();
        final JsonNode visit = VISIT_UPDATE_PATH.solveOptionalPath(data);
        this.visit = (visit != null && visit.isObject()) ? 
            VisitJsonDao.byId(activity.getVisitId()).readAndUpdate((ObjectNode) visit) :
            VisitJsonDao.byId(activity.getVisitId()).readForUpdate();
        checkPrivacy(null, this.visit, null, visitor, locale);
        checkSecurity(null, this.visit, null, visitor, locale);
        final JsonNode card = CARD_UPDATE_PATH.solveOptionalPath(data);
        if (card != null || ((clientManager.getStation() != null) && clientManager.getStation().isChangeCardStation())) {
            this.card = (card != null && card.isObject()) ?
                CardJsonDao.byId(activity.getCardId()).readAndUpdate((ObjectNode) card) :
                CardJsonDao.byId(activity.getCardId()).read(); 
            // On a change-card station, a card already bound to some station (non-zero id) is
            // rebound to the current station.
            if (clientManager.getStation() != null && clientManager.getStation().isChangeCardStation() && this.card.getStationId() != 0) {
                this.card.setStationId(clientManager.getStation().getId());
            }         
        }
    }

    /**
     * Only the visitor is written here; it is re-read by the id from the returned descriptor so
     * the command carries the stored version. Card and visit travel inside the command, and a null
     * visitor is passed as null.
     */
    private void save() throws RemoteException {
        VisitorBean visitor = null;
        if (this.visitor != null) { 
            final BaseDescriptor desc = clientManager.writeBean(this.visitor);
            visitor = clientManager.readBean(desc.getId(), (short) 33);
        }
        clientManager.beanCommand(new XpassVisitCommand(operation, this.card, visitor, this.visit));
    }
    
    /**
     * Returns the sole element only when the collection holds exactly one; null, empty or two or
     * more matches all give null, so two cards matching a reserved card make open fail at its
     * checkState.
     */
    public static Object getElement(final Collection<?> coll) {
        if (coll != null && coll.size() == 1) {
            return coll.iterator().next();
        }
        return null;
    }
}
