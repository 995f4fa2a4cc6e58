/* Stand-in for the maker's access-control server client (not available): opens, updates or closes a visit, with its card. */
package axs.client;

import axs.wsm.beans.CardBean;
import axs.wsm.beans.VisitBean;
import axs.wsm.beans.VisitorBean;

import com.google.common.base.Preconditions;

import java.rmi.RemoteException;
import java.util.Date;

public class XpassVisitCommand extends BeanCommand {
	private static final long serialVersionUID = 1L;
	private static final byte OPEN = 14;
	private static final byte UPDATE = 15;
	private static final byte CLOSE = 16;

	private final byte operation;
	private final CardBean card; // null = no card
	private final VisitorBean visitor;
	private final VisitBean visit;

	public XpassVisitCommand(byte operation, CardBean card, VisitorBean visitor, VisitBean visit) {
		Preconditions.checkArgument(operation >= OPEN && operation <= CLOSE, "Unknown visit operation %s", operation);
		this.operation = operation;
		this.card = card;
		this.visitor = visitor;
		this.visit = visit;
	}

	@Override
	void execute(ClientManager server) throws RemoteException {
		if (operation == OPEN) {
			visit.setId(0); // always a new visit
			visit.setVisitorId(visitor.getId());
			if (card != null) {
				visit.setCardId(card.getId());
			}
		} else if (operation == CLOSE) {
			visit.setDismissalDate(new Date());
		}
		if (card != null) {
			// Opening assigns the card, closing frees it
			if (operation != UPDATE) {
				card.setAssigned(operation == OPEN);
			}
			server.writeBean(card);
		}
		server.writeBean(visit);
		if (operation == OPEN) {
			server.visitStarts.put(visit.getId(), new Date());
		}
	}
}
