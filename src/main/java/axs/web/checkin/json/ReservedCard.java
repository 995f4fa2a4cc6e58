/*
 * Holds a card code with its format id, printed as code then id in brackets, e.g. "ABC[3]".
 */
package axs.web.checkin.json;

public class ReservedCard {

    private String cardCode;
    private int cardFormatId;

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public int getCardFormatId() {
        return cardFormatId;
    }

    public void setCardFormatId(int cardFormatId) {
        this.cardFormatId = cardFormatId;
    }
    
    public String toString() {
    	return cardCode + "["+cardFormatId+"]";
    }

}
