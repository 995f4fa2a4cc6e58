/* Stand-in for the maker's GUI library (not available): the beans a pass layout is filled from. */
package axs.gui.photoid.mapping;

import axs.wsm.beans.CardBean;
import axs.wsm.beans.OperatorBean;
import axs.wsm.beans.StationBean;
import axs.wsm.beans.VisitBean;
import axs.wsm.beans.VisitableUserBean;
import axs.wsm.beans.VisitorBean;

public class PhotoIdXpassBeanSource {
	private VisitBean visit;
	private VisitableUserBean contact;
	private VisitorBean visitor;
	private CardBean card;
	private StationBean station;
	private OperatorBean operator;

	public void setVisit(VisitBean visit) {
		this.visit = visit;
	}

	public void setContact(VisitableUserBean contact) {
		this.contact = contact;
	}

	public VisitorBean getVisitor() {
		return visitor;
	}

	public void setVisitor(VisitorBean visitor) {
		this.visitor = visitor;
	}

	public void setCard(CardBean card) {
		this.card = card;
	}

	public void setStation(StationBean station) {
		this.station = station;
	}

	public void setOperator(OperatorBean operator) {
		this.operator = operator;
	}
}
