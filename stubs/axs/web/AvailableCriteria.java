/* Stand-in for the maker's web library (not available): when a webapp is offered to a user. */
package axs.web;

public enum AvailableCriteria {
	/** Offered to operators, for visitable users only through the web. */
	VISITABLE_WEBSELFONLY_OPERATOR
}
