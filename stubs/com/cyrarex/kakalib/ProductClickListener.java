/* Stand-in for the kaka scan SDK's product click listener: opens the product's search page in
 * the library's web screen. */
package com.cyrarex.kakalib;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;

class ProductClickListener implements View.OnClickListener {
    static final String SEARCH_URL = "https://s.m.taobao.com/h5?q=";

    final KakaLibProductResultActivity activity;
    final TBBarcodeResult barcodeResult;

    ProductClickListener(KakaLibProductResultActivity activity, TBBarcodeResult barcodeResult) {
        this.activity = activity;
        this.barcodeResult = barcodeResult;
    }

    @Override
    public void onClick(View v) {
        String q = barcodeResult.hasKeyWord() ? barcodeResult.getKeyword() : barcodeResult.getTitle();
        if (TextUtils.isEmpty(q)) {
            q = barcodeResult.getBarcode();
        }
        if (!TextUtils.isEmpty(q)) {
            KaKaLibUtils.openAnUrlByBrowser(activity, SEARCH_URL + Uri.encode(q));
        }
    }
}
