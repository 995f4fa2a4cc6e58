/* Stand-in for the maker's access-control server client (not available): stores or removes a reservation. */
package axs.client;

import axs.wsm.beans.ReservationBean;

import java.rmi.RemoteException;

public final class XpassReservationCommand extends BeanCommand {
	private static final long serialVersionUID = 1L;

	private final ReservationBean reservation; // null to delete
	private final int id; // the reservation to delete

	private XpassReservationCommand(ReservationBean reservation, int id) {
		this.reservation = reservation;
		this.id = id;
	}

	public static XpassReservationCommand saveOrUpdate(ReservationBean reservation) {
		return new XpassReservationCommand(reservation, 0);
	}

	public static XpassReservationCommand delete(int id) {
		return new XpassReservationCommand(null, id);
	}

	@Override
	void execute(ClientManager server) throws RemoteException {
		if (reservation != null) {
			server.writeBean(reservation);
		} else {
			server.deleteBean(id, (short) 189);
		}
	}
}
