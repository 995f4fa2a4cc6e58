/* Stand-in for the maker's web library (not available): a cache of descriptors of one type, loaded in batches. */
package axs.web;

import axs.client.ClientManager;
import axs.wsm.data.query.IdFilter;
import axs.wsm.descriptor.BaseDescriptor;

import com.google.common.primitives.Ints;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class CachedDescriptors<T extends BaseDescriptor> {
	private final short type;
	private final Set<Integer> queued = new LinkedHashSet<Integer>();
	private final Map<Integer, T> cache = new HashMap<Integer, T>();

	public CachedDescriptors(short type) {
		this.type = type;
	}

	/** Queues an id for the next load; 0 is ignored. */
	public void add(int id) {
		if (id != 0) {
			queued.add(id);
		}
	}

	/** Reads the queued ids not cached yet, with one query. */
	public void load(ClientManager clientManager) throws RemoteException {
		queued.removeAll(cache.keySet());
		if (queued.isEmpty()) {
			return;
		}
		Collection<T> descriptors = clientManager.readDescriptor(type, new IdFilter(Ints.toArray(queued)));
		for (T descriptor : descriptors) {
			cache.put(descriptor.getId(), descriptor);
		}
		queued.clear();
	}

	/** The loaded descriptor, or null. */
	public T get(int id) {
		return cache.get(id);
	}
}
