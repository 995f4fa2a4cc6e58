/* Stand-in for the maker's access-control data layer (not available): an error of the data server. */
package axs.wsm.data;

import java.rmi.RemoteException;

public class DataException extends RemoteException {
	private static final long serialVersionUID = 1L;

	public DataException(String message) {
		super(message);
	}

	public DataException(String message, Throwable cause) {
		super(message, cause);
	}

	// The bean with this id and type does not exist
	public static DataException nonExistentBean(int id, short type) {
		return new DataException("Non-existent bean: id " + id + ", type " + type);
	}
}
