/* Stand-in for the maker's access-control query results (not available): the state of a reservation. */
package axs.wsm.descriptor;

import java.io.Serializable;

public class ReservationStatus implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean readyForVisit;
	private boolean awaitConfirmation;

	public boolean isReadyForVisit() {
		return readyForVisit;
	}

	public void setReadyForVisit(boolean readyForVisit) {
		this.readyForVisit = readyForVisit;
	}

	public boolean isAwaitConfirmation() {
		return awaitConfirmation;
	}

	public void setAwaitConfirmation(boolean awaitConfirmation) {
		this.awaitConfirmation = awaitConfirmation;
	}
}
