/* Stand-in for the maker's access-control server client (not available): selects cards (CardBean). */
package axs.wsm.data.query;

import axs.wsm.beans.CardBean;

import com.google.common.primitives.Bytes;
import com.google.common.primitives.Ints;

public class CardFilter extends QueryFilter {
	private static final short VISITOR_CARD = 47; // the only card bean type the stand-in keeps
	private static final byte CARD_CODE = 1; // cardParameterType: the parameter is the card code

	private int site; // 0 = any
	private short beanType; // 0 = any
	private int[] stations; // the card's stationId among these; null = any
	private int assignedStatus; // 0 any, 1 assigned, 2 free
	private Boolean lost; // null = any
	private Boolean destroyed; // null = any
	private byte[] cardTypes; // null = any
	private int xatlasFormatId; // 0 = any
	private String cardParameter; // null = any; a card code is written in double quotes
	private byte cardParameterType;

	public void setSite(int site) {
		this.site = site;
	}

	public void setBeanType(short beanType) {
		this.beanType = beanType;
	}

	public void setStations(int[] stations) {
		this.stations = stations;
	}

	public void setAssignedStatus(int assignedStatus) {
		this.assignedStatus = assignedStatus;
	}

	public void setLost(Boolean lost) {
		this.lost = lost;
	}

	public void setDestroyed(Boolean destroyed) {
		this.destroyed = destroyed;
	}

	public void setCardTypes(byte[] cardTypes) {
		this.cardTypes = cardTypes;
	}

	public void setXatlasFormatId(int xatlasFormatId) {
		this.xatlasFormatId = xatlasFormatId;
	}

	public void setCardParameter(String cardParameter) {
		this.cardParameter = cardParameter;
	}

	public void setCardParameterType(byte cardParameterType) {
		this.cardParameterType = cardParameterType;
	}

	@Override
	public boolean accepts(Object item) {
		CardBean card = (CardBean) item;
		return (site == 0 || card.getSite() == site)
				&& (beanType == 0 || beanType == VISITOR_CARD)
				&& (stations == null || Ints.contains(stations, card.getStationId()))
				&& (assignedStatus == 0 || card.isAssigned() == (assignedStatus == 1))
				&& (lost == null || lost == card.isLost())
				&& (destroyed == null || destroyed == card.isDestroyed())
				&& (cardTypes == null || Bytes.contains(cardTypes, card.getCardType()))
				&& (xatlasFormatId == 0 || card.getFormatId() == xatlasFormatId)
				&& (cardParameter == null || cardParameterType == CARD_CODE
						&& cardParameter.equals("\"" + card.getCardCode() + "\""));
	}
}
