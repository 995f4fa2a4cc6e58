/* Stand-in for the maker's access-control server client (not available): an in-memory server holding the seed's beans, for the signed-in operator and station; it answers reads, writes, queries and commands. */
package axs.client;

import axs.wsm.beans.CardBean;
import axs.wsm.beans.CompanyBean;
import axs.wsm.beans.ExtCoreBean;
import axs.wsm.beans.ExternalCompanyBean;
import axs.wsm.beans.ExternalUserBean;
import axs.wsm.beans.ImageBean;
import axs.wsm.beans.LayoutBean;
import axs.wsm.beans.OperatorBean;
import axs.wsm.beans.ReservationBean;
import axs.wsm.beans.SiteBean;
import axs.wsm.beans.StationBean;
import axs.wsm.beans.VisitBean;
import axs.wsm.beans.VisitableUserBean;
import axs.wsm.beans.VisitorBean;
import axs.wsm.data.DataException;
import axs.wsm.data.query.ColumnOrder;
import axs.wsm.data.query.QueryFilter;
import axs.wsm.data.query.VisitorActivityFilter;
import axs.wsm.descriptor.AuthDescriptor;
import axs.wsm.descriptor.BaseDescriptor;
import axs.wsm.descriptor.CounterDescriptor;
import axs.wsm.descriptor.Descriptor;
import axs.wsm.descriptor.ImageDescriptor;
import axs.wsm.descriptor.PresencesZoneDescriptor;
import axs.wsm.descriptor.ReservationDescriptor;
import axs.wsm.descriptor.ReservationStatus;
import axs.wsm.descriptor.VisitorActivityDescriptor;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableBiMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class ClientManager {
	// Class of the stored items by bean type (contacts of type 29 are ExternalUserBean)
	private static final ImmutableBiMap<Short, Class<? extends Serializable>> CLASSES =
			ImmutableBiMap.<Short, Class<? extends Serializable>>builder()
					.put((short) 11, CompanyBean.class)
					.put((short) 12, ExternalCompanyBean.class)
					.put((short) 13, SiteBean.class)
					.put((short) 33, VisitorBean.class)
					.put((short) 34, VisitableUserBean.class)
					.put((short) 39, AuthDescriptor.class)
					.put((short) 47, CardBean.class)
					.put((short) 48, ImageBean.class)
					.put((short) 51, VisitBean.class)
					.put((short) 81, LayoutBean.class)
					.put((short) 127, Presence.class)
					.put((short) 136, Descriptor.class)
					.put((short) 189, ReservationBean.class)
					.build();
	// Whole numbers as Long when a property value is read for sorting
	private static final ObjectMapper MAPPER = new ObjectMapper().enable(DeserializationFeature.USE_LONG_FOR_INTS);

	private final Map<Short, SortedMap<Integer, Serializable>> store = new HashMap<>(); // type -> id -> item
	private final Map<Short, Integer> lastIds = new HashMap<>(); // type -> highest id given
	private final OperatorBean operator;
	private final StationBean station;
	final Map<Integer, Date> visitStarts = new HashMap<>(); // visit id -> opened at (not in the bean)
	final List<String> events = new ArrayList<>(); // the server's event log

	/**
	 * A presence of a user in a zone, with its entry time; the seed gives the entry time in minutes
	 * before the server starts.
	 */
	public static class Presence extends PresencesZoneDescriptor {
		private static final long serialVersionUID = 1L;
		private long entered; // ms

		public void setEnteredMinutesAgo(int minutes) {
			entered = System.currentTimeMillis() - minutes * 60000L;
		}

		public long entered() {
			return entered;
		}
	}

	/**
	 * Loads the seed: "operator" and "station" signed in, "beans" by type (a map type -> array).
	 */
	public ClientManager(JsonNode seed) throws IOException {
		operator = MAPPER.treeToValue(seed.get("operator"), OperatorBean.class);
		station = MAPPER.treeToValue(seed.get("station"), StationBean.class);
		for (Map.Entry<String, JsonNode> beans : seed.get("beans").properties()) {
			short type = Short.parseShort(beans.getKey());
			for (JsonNode bean : beans.getValue()) {
				Class<? extends Serializable> c = type == 34 && bean.path("type").asInt() == 29 ? ExternalUserBean.class : CLASSES.get(type);
				put(type, MAPPER.treeToValue(bean, c));
			}
		}
	}

	public synchronized <T extends ExtCoreBean> T readBean(int id, short type) throws RemoteException {
		Serializable bean = table(type).get(id);
		if (bean == null) {
			throw DataException.nonExistentBean(id, type);
		}
		return copy(bean);
	}

	public synchronized <T extends ExtCoreBean> Collection<T> readBean(short type, QueryFilter filter) throws RemoteException {
		List<T> beans = new ArrayList<>();
		for (Serializable bean : select(type, filter)) {
			beans.add(copy(bean));
		}
		return arrange(beans, filter);
	}

	public <T extends BaseDescriptor> Collection<T> readDescriptor(short type) throws RemoteException {
		return readDescriptor(type, null);
	}

	/**
	 * The descriptors of the matching items, ordered and paged as the filter says; or, when the
	 * filter is counting, one CounterDescriptor with the number of matches.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends BaseDescriptor> Collection<T> readDescriptor(short type, QueryFilter filter) throws RemoteException {
		List<Serializable> items = select(type, filter);
		List<T> descriptors = new ArrayList<>();
		if (filter != null && filter.isCounting()) {
			CounterDescriptor counter = new CounterDescriptor();
			counter.setCount(items.size());
			descriptors.add((T) counter);
			return descriptors;
		}
		for (Serializable item : items) {
			descriptors.add(copy(describe(type, item)));
		}
		return arrange(descriptors, filter);
	}

	/**
	 * Stores a copy of the bean; id 0 gets a new id, set on the bean too.
	 */
	public synchronized BaseDescriptor writeBean(ExtCoreBean bean) throws RemoteException {
		short type = bean instanceof ExternalUserBean ? 34 : CLASSES.inverse().get(bean.getClass());
		if (bean.getId() == 0) {
			bean.setId(lastIds.merge(type, 1, Integer::sum));
		}
		put(type, copy(bean));
		BaseDescriptor written = new BaseDescriptor();
		written.setId(bean.getId());
		return written;
	}

	public synchronized void deleteBean(int id, short type) throws RemoteException {
		if (table(type).remove(id) == null) {
			throw DataException.nonExistentBean(id, type);
		}
	}

	/**
	 * Runs a copy of the command, as a remote server would.
	 */
	public synchronized void beanCommand(BeanCommand command) throws RemoteException {
		BeanCommand received = copy(command);
		received.execute(this);
	}

	public StationBean getStation() throws RemoteException {
		return copy(station);
	}

	public OperatorBean getOperator() throws RemoteException {
		return copy(operator);
	}

	private SortedMap<Integer, Serializable> table(short type) {
		return store.computeIfAbsent(type, t -> new TreeMap<>());
	}

	private void put(short type, Serializable item) {
		int id = item instanceof ExtCoreBean bean ? bean.getId() : ((BaseDescriptor) item).getId();
		table(type).put(id, item);
		lastIds.merge(type, id, Math::max);
	}

	// The stored items of a type (the joined activities for visitor activities) that the filter accepts
	private List<Serializable> select(short type, QueryFilter filter) {
		List<Serializable> items = new ArrayList<>(type == VisitorActivityFilter.BEAN_TYPE ? activities() : table(type).values());
		if (filter != null) {
			items.removeIf(item -> !filter.accepts(item));
		}
		return items;
	}

	// The descriptor of a stored item
	private BaseDescriptor describe(short type, Serializable item) {
		switch (type) {
		case 11, 12, 13 -> {
			ExtCoreBean bean = (ExtCoreBean) item;
			Descriptor descriptor = new Descriptor();
			descriptor.setId(bean.getId());
			descriptor.setName(bean.getName());
			descriptor.setDescription(bean.getDescription());
			return descriptor;
		}
		case 39, 136, VisitorActivityFilter.BEAN_TYPE -> {
			return (BaseDescriptor) item;
		}
		case 48 -> {
			ImageBean image = (ImageBean) item;
			ImageDescriptor descriptor = new ImageDescriptor();
			descriptor.setId(image.getId());
			descriptor.setName(image.getName());
			descriptor.setDescription(image.getDescription());
			descriptor.setWidth(image.getWidth());
			descriptor.setHeight(image.getHeight());
			descriptor.setLogInsert(image.getLogInsert());
			descriptor.setLogUpdate(image.getLogUpdate());
			descriptor.setLogAcquisition(image.getLogAcquisition());
			return descriptor;
		}
		case 127 -> {
			return MAPPER.convertValue(item, PresencesZoneDescriptor.class);
		}
		case 189 -> {
			return reservation((ReservationBean) item);
		}
		default -> throw new IllegalArgumentException("No descriptors of bean type " + type);
		}
	}

	// A reservation joined with the names of its visitor and contact
	private ReservationDescriptor reservation(ReservationBean reservation) {
		VisitorBean visitor = (VisitorBean) table((short) 33).get(reservation.getVisitorId());
		VisitableUserBean contact = (VisitableUserBean) table((short) 34).get(reservation.getContactId());
		ReservationDescriptor descriptor = new ReservationDescriptor();
		descriptor.setId(reservation.getId());
		descriptor.setVisitorId(reservation.getVisitorId());
		if (visitor != null) {
			descriptor.setVisitorLastName(visitor.getLastname());
			descriptor.setVisitorFirstName(visitor.getFirstname());
			descriptor.setSociety(visitor.getSociety());
		}
		descriptor.setContactId(reservation.getContactId());
		if (contact != null) {
			descriptor.setContactLastname(contact.getLastname());
			descriptor.setContactFirstname(contact.getFirstname());
		}
		descriptor.setSite(reservation.getSite());
		descriptor.setReservationStart(reservation.getReservationStart());
		descriptor.setReservationEnd(reservation.getReservationEnd());
		descriptor.setReason(reservation.getReason());
		descriptor.setNotes(reservation.getNotes());
		descriptor.setDocument(reservation.getDocument());
		ReservationStatus status = new ReservationStatus();
		status.setAwaitConfirmation(reservation.isAwaitConfirmation());
		status.setReadyForVisit(!reservation.isAwaitConfirmation());
		descriptor.setStatus(status);
		descriptor.setCardCode(reservation.getCardCode());
		descriptor.setCardFormatId(reservation.getCardFormatId());
		return descriptor;
	}

	// One activity per stored visit, joined with its visitor, contact and card
	private List<VisitorActivityDescriptor> activities() {
		List<VisitorActivityDescriptor> activities = new ArrayList<>();
		for (Serializable item : table((short) 51).values()) {
			VisitBean visit = (VisitBean) item;
			VisitorBean visitor = (VisitorBean) table((short) 33).get(visit.getVisitorId());
			VisitableUserBean contact = (VisitableUserBean) table((short) 34).get(visit.getVisitedUserId());
			CardBean card = (CardBean) table((short) 47).get(visit.getCardId());
			VisitorActivityDescriptor activity = new VisitorActivityDescriptor();
			activity.setId(visit.getId());
			activity.setVisitId(visit.getId());
			activity.setVisitorId(visit.getVisitorId());
			activity.setContactId(visit.getVisitedUserId());
			activity.setCardId(visit.getCardId());
			activity.setSiteId(visit.getSite());
			activity.setDocument(visit.getDocument());
			activity.setVisitStart(visitStarts.get(visit.getId()));
			activity.setDismissalDate(visit.getDismissalDate());
			activity.setVisitorStatus(visit.getDismissalDate() == null ? 1 : 2);
			if (visitor != null) {
				activity.setVisitorLastName(visitor.getLastname());
				activity.setVisitorFirstName(visitor.getFirstname());
				activity.setSociety(visitor.getSociety());
				activity.setEmail(visitor.getEmail());
				activity.setVehiclePlate(visitor.getVehiclePlate());
			}
			if (contact != null) {
				activity.setContactLastName(contact.getLastname());
				activity.setContactFirstName(contact.getFirstname());
			}
			if (card != null) {
				activity.setClearCode(card.getClearCode());
				activity.setCardCode(card.getCardCode());
			}
			activities.add(activity);
		}
		return activities;
	}

	// Sorts by the filter's column order (nulls first), then keeps the page from start, limit long
	private static <T> List<T> arrange(List<T> items, QueryFilter filter) {
		if (filter == null) {
			return items;
		}
		ColumnOrder order = filter.getColumnOrder();
		if (order != null) {
			Comparator<Comparable<Object>> byValue = Comparator.naturalOrder();
			items.sort(Comparator.comparing(item -> property(item, order.getColumn()),
					Comparator.nullsFirst(order.isAscending() ? byValue : byValue.reversed())));
		}
		int from = Math.min(filter.getStart(), items.size());
		int to = filter.getLimit() == 0 ? items.size() : Math.min(items.size(), from + filter.getLimit());
		return new ArrayList<>(items.subList(from, to));
	}

	// The value of a bean property, as Jackson reads it
	@SuppressWarnings("unchecked")
	private static Comparable<Object> property(Object item, String name) {
		return (Comparable<Object>) MAPPER.convertValue(item, Map.class).get(name);
	}

	// A deep copy, as a remote server hands out
	@SuppressWarnings("unchecked")
	private static <T> T copy(Serializable item) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(item);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				return (T) in.readObject();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
