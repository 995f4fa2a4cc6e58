/* Stand-in for the maker's GUI library (not available): access to the signed-in station and operator. */
package axs.gui.util;

import axs.wsm.beans.OperatorBean;
import axs.wsm.beans.StationBean;

import java.rmi.RemoteException;

public interface BeanAccess {
	StationBean getStation() throws RemoteException;

	OperatorBean getOperator() throws RemoteException;
}
