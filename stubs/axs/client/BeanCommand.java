/* Stand-in for the maker's access-control server client (not available): a command the server runs on its stored beans. */
package axs.client;

import java.io.Serializable;
import java.rmi.RemoteException;

public abstract class BeanCommand implements Serializable {
	private static final long serialVersionUID = 1L;

	// Runs on the server, against its store
	abstract void execute(ClientManager server) throws RemoteException;
}
