/* Stand-in for the maker's web sign-in library (not available): the signed-in operator and station named by the server stand-in's seed; no login page. */
package axs.web.shiro;

import axs.client.ClientManager;
import axs.wsm.beans.OperatorBean;
import axs.wsm.beans.StationBean;
import axs.wsm.core.WSM;

import java.io.UncheckedIOException;
import java.rmi.RemoteException;

public final class AxsSubject {

	private AxsSubject() {
	}

	public static ClientManager getClientManager() {
		return WSM.clientManager();
	}

	public static StationBean getStation() {
		try {
			return getClientManager().getStation();
		} catch (RemoteException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static OperatorBean getOperator() {
		try {
			return getClientManager().getOperator();
		} catch (RemoteException e) {
			throw new UncheckedIOException(e);
		}
	}
}
