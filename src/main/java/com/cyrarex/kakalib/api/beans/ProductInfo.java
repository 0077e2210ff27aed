/*
 * Extends a barcode result with title, picture and price fields that are filled lazily from the
 * inherited card list. Each getter checks its own field and calls parseCards when that field is
 * empty. parseCards dispatches on each card's number: 1 yields title and picture, 4 yields an
 * offline price from the first auction, and 7 to 9 yield the online price and title from auctions
 * flagged lowest. Price getters then parse the stored string and throw a checked Exception when it
 * is not a valid float. Setters can prefill fields so that parsing is skipped.
 */
package com.cyrarex.kakalib.api.beans;

import android.text.TextUtils;

import java.util.List;

public class ProductInfo extends BarcodeResult {

	private String offLinePrice;
	private String onLinePrice;
	private String onLineTitle;
	private String title;
	private String pic;

	/** 寻找所有lowest=1的Auction，得到在线价格 */
	private void applyLowestAuction(List list) {
		if (null != list && list.size() > 0) {

			for (Object l : list) {
				Auction a = (Auction) l;
				if ("1".equals(a.getLowest())) {
					setOnLinePrice(a.getPrice());
					setOnLineTitle(a.getTitle());
				}
			}
		}

	}

	/**
	 * For example, an offLinePrice of "12.5" returns 12.5f, while "abc" is logged and rethrown as
	 * Exception("NoOffLinePrice").
	 */
	public float getOffLinePrice() throws Exception {
		// While no price has been found, every call re-walks the whole card list.
		if (TextUtils.isEmpty(offLinePrice))
			parseCards();

		try {
			return Float.parseFloat(offLinePrice);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			throw new Exception("NoOffLinePrice");
		}
	}

	public float getOnLinePrice() throws Exception {
		if (TextUtils.isEmpty(onLinePrice))
			parseCards();

		try {
			return Float.parseFloat(onLinePrice);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			throw new Exception("NoOnLinePrice");
		}
	}

	/**
	 * May still be null or empty when no card numbered 7 to 9 has a lowest auction.
	 */
	public String getOnLineTitle() {
		if (TextUtils.isEmpty(onLineTitle))
			parseCards();
		return onLineTitle;
	}

	public String getPic() {
		if (TextUtils.isEmpty(pic))
			parseCards();
		return pic;
	}

	public String getTitle() {
		if (TextUtils.isEmpty(title))
			parseCards();
		return title;
	}

	/** 判断有没有获得过价格 */
	public boolean hasAnyPrice() {
		// -1.0表示没有价格
		float off = -1.0f, on = -1.0f;
		// Any exception from a getter leaves that side at -1. For example, off failing with on
		// "3.2" still returns true.
		try {
			off = getOffLinePrice();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			on = getOnLinePrice();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A price that parses to 0 or a negative value counts as no price.
		if (off > 0.0 || on > 0.0) {
			return true;
		}

		return false;
	}

	/** 判断有没有获得过关键字 */
	public boolean hasKeyWord() {
		return !TextUtils.isEmpty(getKeyword());
	}

	/**
	 * Walks every card in order, so a later card of the same kind overwrites values set by an
	 * earlier one. Each cast assumes the card number matches its subclass; a card numbered 4 that
	 * is not a PriceCard throws ClassCastException.
	 */
	public void parseCards() {
		List l = getCardList();
		if (null != l && l.size() > 0)
			for (Object o : l) {
				BaseCard c = (BaseCard) o;
				// A card number that cannot be parsed stays 0, which matches no case, so that card
				// is skipped.
				int cardNo = 0;
				try {
					cardNo = Integer.parseInt(c.getCardNo());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				switch (cardNo) {
				case 1: // 标题和图片
					ProductCard p = (ProductCard) c;
					setTitle(p.getTitle());
					setPic(p.getPic());
					break;
				case 4: // 价格
					PriceCard pcard = (PriceCard) c;

					// pcard返回价格时，并不能判定是online还是offline，暂时从第一个获取
					if (null != pcard.getAuctionList() && pcard.getAuctionList().size() > 0) {
						// Only the first auction is used; the rest of the list is ignored.
						Auction auction = (Auction) pcard.getAuctionList().get(0);
						setOffLinePrice(auction.getPrice());
					}
					break;
				case 7:
				case 8:
				case 9: // 在线价格
					PriceCard pcard2 = (PriceCard) c;
					applyLowestAuction(pcard2.getAuctionList());
					break;
				}
			}

	}

	public void setOffLinePrice(String offLinePrice) {
		this.offLinePrice = offLinePrice;
	}

	public void setOnLinePrice(String onLinePrice) {
		this.onLinePrice = onLinePrice;
	}

	public void setOnLineTitle(String onLineTitle) {
		this.onLineTitle = onLineTitle;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
