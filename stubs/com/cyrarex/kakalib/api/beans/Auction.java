/* Stand-in for the kaka scan SDK's price entry of a price card; lowest "1" marks the lowest
 * online price. */
package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

public class Auction implements Serializable {
    private String title;
    private String price;
    private String lowest;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLowest() {
        return lowest;
    }

    public void setLowest(String lowest) {
        this.lowest = lowest;
    }
}
