/* Stand-in for the maker's access-control server client (not available): logs an event about a visitor in the server's event log. */
package axs.client;

import axs.wsm.beans.VisitorBean;

import org.apache.log4j.Logger;

public class LogEventCommand extends BeanCommand {
	private static final long serialVersionUID = 1L;

	private final VisitorBean visitor;
	private final String text;
	private final byte type;

	public LogEventCommand(VisitorBean visitor, String text, byte type) {
		this.visitor = visitor;
		this.text = text;
		this.type = type;
	}

	@Override
	void execute(ClientManager server) {
		String event = "Event " + type + " of visitor " + visitor.getId() + " (" + visitor.getLastname() + " "
				+ visitor.getFirstname() + "): " + text;
		server.events.add(event);
		Logger.getLogger("checkin").info(event);
	}
}
