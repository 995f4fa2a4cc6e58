/* Stand-in for the maker's GUI library (not available): bean access through a client manager, with texts for a locale. */
package axs.wsm.util;

import axs.client.ClientManager;
import axs.gui.managers.ILocalizedResourceManager;
import axs.gui.managers.ResourceManager;
import axs.gui.util.BeanAccess;
import axs.wsm.beans.OperatorBean;
import axs.wsm.beans.StationBean;

import java.rmi.RemoteException;
import java.util.Locale;

public class ClientManagerBeanAccess implements BeanAccess {
	private final ClientManager clientManager;
	private final Locale locale;

	public ClientManagerBeanAccess(ClientManager clientManager, Locale locale) {
		this.clientManager = clientManager;
		this.locale = locale;
	}

	@Override
	public StationBean getStation() throws RemoteException {
		return clientManager.getStation();
	}

	@Override
	public OperatorBean getOperator() throws RemoteException {
		return clientManager.getOperator();
	}

	public ILocalizedResourceManager getResources() {
		return ResourceManager.forLocale(locale);
	}
}
