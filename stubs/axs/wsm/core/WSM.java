/* Stand-in for the maker's access-control server core (not available): loads the seed once and hands out the client of the signed-in operator and station, and the server's configurations. */
package axs.wsm.core;

import axs.client.ClientManager;
import axs.wsm.data.DataException;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.rmi.RemoteException;

public final class WSM {
	private static final ObjectMapper MAPPER = new ObjectMapper();
	private static final ConfigurationCache CONFIGURATION_CACHE = new ConfigurationCache();

	private WSM() {
	}

	// The seed and its client, loaded on first use (class initialization makes it thread-safe)
	private static final class Seed {
		static final JsonNode ROOT;
		static final ClientManager CLIENT;

		static {
			try {
				ROOT = MAPPER.readTree(new File(System.getProperty("axs.seed", "stubs/seed.json")));
				CLIENT = new ClientManager(ROOT);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public static ClientManager clientManager() {
		return Seed.CLIENT;
	}

	/**
	 * Fills target from the seed's configuration of that name; an unknown name leaves it as it is.
	 */
	public static void getCachedConfiguration(String name, Object target) throws DataException {
		JsonNode configuration = Seed.ROOT.path("configurations").get(name);
		if (configuration != null) {
			try {
				MAPPER.readerForUpdating(target).readValue(configuration);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public static ConfigurationCache configurationCache() {
		return CONFIGURATION_CACHE;
	}

	public static final class ConfigurationCache {
		private ConfigurationCache() {
		}

		public void getConfiguration(String name, Object target) throws RemoteException {
			getCachedConfiguration(name, target);
		}
	}
}
