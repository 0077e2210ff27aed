/* Stand-in for the kaka scan SDK's UI step showing the product found for a bar code. */
package com.cyrarex.kakalib.business.resultprocesser;

import com.cyrarex.kakalib.api.beans.ProductInfo;

class ProductMessageRunnable implements Runnable {
    final KakaLibDecodeResultAccessMtopProcesser processer;
    final ProductInfo productInfo;
    final String qrUrl;
    final String barCode;

    ProductMessageRunnable(KakaLibDecodeResultAccessMtopProcesser processer, ProductInfo productInfo, String qrUrl,
            String barCode) {
        this.processer = processer;
        this.productInfo = productInfo;
        this.qrUrl = qrUrl;
        this.barCode = barCode;
    }

    @Override
    public void run() {
        processer.getBarCodeProductDialogHelper().showProductInfo(processer.getFragmentActivity(), productInfo, barCode);
    }
}
