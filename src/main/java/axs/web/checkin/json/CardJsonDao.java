/*
 * Converts card beans, fetched through the session's client manager, to and from JSON nodes.
 * Static factories return a reader for one card by id or for all cards matching a filter. Each
 * public reader call fetches again, stores the result in a field, then hands it to the shared
 * conversion methods. Writing covers id, clear code, validity dates, the card-authorization flag
 * and authorizations. Updating changes only dates, flag and authorizations, keeping the current
 * value for any field absent from the input.
 */
package axs.web.checkin.json;

import axs.client.ClientManager;
import axs.web.jackson.JsonDao;
import axs.web.shiro.AxsSubject;
import axs.wsm.beans.CardBean;
import axs.wsm.data.query.CardFilter;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.rmi.RemoteException;
import java.util.Collection;

public abstract class CardJsonDao {

	/**
	 * Taken from the current subject when each reader is constructed, so a reader belongs to the
	 * session that created it.
	 */
	protected ClientManager clientManager = AxsSubject.getClientManager();

	/**
	 * The private constructor limits subclasses to the nested readers.
	 */
	private CardJsonDao() {
	}

	protected void cardToJson(CardBean card, ObjectNode node) {
		//{id:33,clearCode:'9-12345',validityStart:'20130105',validityEnd:'20130303'},
		node.put("id", card.getId());
		node.put("clearCode", card.getClearCode());
		JsonDao.putDate(node, "validityStart", card.getValidityStart());
		JsonDao.putDate(node, "validityEnd", card.getValidityEnd());

		node.put("useCardAuths", card.isUseCardAuthorizations());
		AuthorizationJsonDao.putAuth(node, "authorizations", card.getAuthorizations());
	}

	protected void updateFromJson(CardBean card, ObjectNode node) {
		//{id:33,clearCode:'9-12345',validityStart:'20130105',validityEnd:'20130303'},
		card.setValidityStart(JsonDao.getDate(node, "validityStart", card.getValidityStart()));
		card.setValidityEnd(JsonDao.getDate(node, "validityEnd", card.getValidityEnd()));

		card.setUseCardAuthorizations(JsonDao.getBoolean(node, "useCardAuths", card.isUseCardAuthorizations()));
		// When authorizations are absent, getAuth returns the card's own list, so the setter
		// receives the same object back.
		card.setAuthorizations(AuthorizationJsonDao.getAuth(node, "authorizations", card.getAuthorizations()));
	}

	public static SingleCardReader byId(int id) {
		return new SingleCardReader(id);
	}

	public static MultiCardReader search(CardFilter filter) {
		return new MultiCardReader(filter);
	}

	public static final class SingleCardReader extends CardJsonDao {
		private final int cardId;

		private CardBean card;

		private SingleCardReader(int id) {
			this.cardId = id;
		}

		public void readInto(ObjectNode out) throws RemoteException {
			readCard();
			cardToJson(card, out);
		}

		public CardBean read() throws RemoteException {
			readCard();
			return card;
		}

		/**
		 * The card is only changed in memory; nothing here writes it back to the server.
		 */
		public CardBean readAndUpdate(ObjectNode in) throws RemoteException {
			readCard();
			updateFromJson(card, in);
			return card;
		}

		private void readCard() throws RemoteException {
			card = clientManager.readBean(cardId, (short) 47);
		}

	}

	public static final class MultiCardReader extends CardJsonDao {
		private final CardFilter filter;

		private Collection<CardBean> cards;

		private MultiCardReader(CardFilter filter) {
			this.filter = filter;
		}

		public int readAll(ArrayNode out) throws RemoteException {
			readCards();
			for (CardBean card : cards) {
				cardToJson(card, out.addObject());
			}
			// The count equals the number of record objects just appended.
			return cards.size();
		}

		private void readCards() throws RemoteException {
			cards = clientManager.readBean((short) 47, filter);
		}

	}

}
