/* Stand-in for the kaka scan SDK's base of the result cards of a bar code answer; the card number
 * says which kind of card it is. */
package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

public class BaseCard implements Serializable {
    private String cardNo;
    private String icon;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
