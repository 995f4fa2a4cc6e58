/* Stand-in for the maker's access-control server client (not available): selects reservations (ReservationBean). */
package axs.wsm.data.query;

import axs.wsm.beans.ReservationBean;

import com.google.common.primitives.Ints;

public class ReservationFilter extends QueryFilter {
	private int[] visitorId; // null = any
	private long timestampFrom; // ms: only reservations not ended by then

	public void setVisitorId(int[] visitorId) {
		this.visitorId = visitorId;
	}

	public void setTimestampFrom(long timestampFrom) {
		this.timestampFrom = timestampFrom;
	}

	@Override
	public boolean accepts(Object item) {
		ReservationBean reservation = (ReservationBean) item;
		return (visitorId == null || Ints.contains(visitorId, reservation.getVisitorId()))
				&& (reservation.getReservationEnd() == null || reservation.getReservationEnd().getTime() >= timestampFrom);
	}
}
