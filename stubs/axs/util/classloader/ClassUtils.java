/* Stand-in for the maker's utility library (not available): the class loader used to find resources. */
package axs.util.classloader;

public final class ClassUtils {

	private ClassUtils() {
	}

	/** The thread's context class loader, else the one that loaded this class. */
	public static ClassLoader getClassLoader() {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return loader != null ? loader : ClassUtils.class.getClassLoader();
	}
}
