/* Stand-in for the maker's GUI library (not available): a plain pass renderer that writes the pass data as lines of text. */
package axs.gui.util;

import axs.wsm.beans.CardBean;
import axs.wsm.beans.ExtCoreBean;
import axs.wsm.beans.ImageBean;
import axs.wsm.beans.OperatorBean;
import axs.wsm.beans.StationBean;
import axs.wsm.beans.VisitBean;
import axs.wsm.beans.VisitorBean;
import axs.xatlas.types.PassParameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class DrawPassUtils {
	private final ContactForPrintPass contact;
	private final VisitorBean visitor;
	private final VisitBean visit;
	private final CardBean card;
	private final DateFormat date;

	// The pass parameters, card format, image and date-time format are not used by this stand-in.
	public DrawPassUtils(ContactForPrintPass contact, VisitorBean visitor, PassParameters params, VisitBean visit,
			CardBean card, int formatId, Image image, DateFormat date, DateFormat dateHourMinute) {
		this.contact = contact;
		this.visitor = visitor;
		this.visit = visit;
		this.card = card;
		this.date = date;
	}

	protected abstract StationBean getStation() throws RemoteException;

	protected abstract OperatorBean getOperator() throws RemoteException;

	protected abstract ExtCoreBean getCompanyDescr(int cd_company_descr) throws RemoteException;

	protected abstract ExtCoreBean getSite(int cd_site) throws RemoteException;

	protected abstract ImageBean getImage(int imageId) throws RemoteException;

	protected abstract void errorDialog(String MessageText, Exception e);

	/** Draws the pass lines in black; returns the number of lines drawn, or -1 after reporting a failure. */
	public int execute(Graphics2D g) {
		try {
			List<String> lines = new ArrayList<>();
			lines.add(visitor.getLastname() + " " + visitor.getFirstname());
			lines.add(contact.getName());
			lines.add(getSite(visit.getSite()).getName());
			if (visit.getCardStartValidity() != null) {
				lines.add(date.format(visit.getCardStartValidity()));
			}
			if (card != null) {
				lines.add(card.getClearCode());
			}
			Rectangle area = g.getClipBounds();
			if (area == null) {
				// No clip: the device size in the graphics' own (scaled) coordinates. An image's
				// graphics reports unbounded device bounds, so its size is found through hitClip.
				Rectangle device = g.getDeviceConfiguration().getBounds();
				AffineTransform t = g.getTransform();
				area = device.width == Integer.MAX_VALUE || device.height == Integer.MAX_VALUE
						? new Rectangle(0, 0, extent(g, true), extent(g, false))
						: new Rectangle(0, 0, (int) (device.width / t.getScaleX()), (int) (device.height / t.getScaleY()));
			}
			// Fit the font to the area's height (line count) and width (widest line), with a margin.
			Font font = g.getFont().deriveFont(100f);
			FontMetrics metrics = g.getFontMetrics(font);
			int widest = 1;
			for (String line : lines) {
				widest = Math.max(widest, metrics.stringWidth(String.valueOf(line)));
			}
			float size = Math.min(100f * area.height * 0.9f / (lines.size() * metrics.getHeight()),
					100f * area.width * 0.9f / widest);
			g.setFont(font.deriveFont(size));
			g.setColor(Color.black);
			metrics = g.getFontMetrics();
			int x = area.x + area.width / 20;
			int y = area.y + area.height / 20 + metrics.getAscent();
			for (String line : lines) {
				g.drawString(String.valueOf(line), x, y);
				y += metrics.getHeight();
			}
			return lines.size();
		} catch (Exception e) {
			errorDialog(e.getMessage(), e);
			return -1;
		}
	}

	/** The first user-space x (or y) past the drawing surface, by bisection. */
	private static int extent(Graphics2D g, boolean x) {
		int inside = 0;
		int outside = 1 << 24;
		while (outside - inside > 1) {
			int mid = (inside + outside) >>> 1;
			if (x ? g.hitClip(mid, 0, 1, 1) : g.hitClip(0, mid, 1, 1)) {
				inside = mid;
			} else {
				outside = mid;
			}
		}
		return outside;
	}
}
