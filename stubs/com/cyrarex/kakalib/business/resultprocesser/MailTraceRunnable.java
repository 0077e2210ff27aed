/* Stand-in for the kaka scan SDK's UI step showing an express trace. */
package com.cyrarex.kakalib.business.resultprocesser;

import com.cyrarex.kakalib.api.beans.MailTraceWrapper;

class MailTraceRunnable implements Runnable {
    final KakaLibDecodeResultAccessMtopProcesser processer;
    final MailTraceWrapper mailTraceWrapper;
    final String barcode;

    MailTraceRunnable(KakaLibDecodeResultAccessMtopProcesser processer, MailTraceWrapper mailTraceWrapper, String barcode) {
        this.processer = processer;
        this.mailTraceWrapper = mailTraceWrapper;
        this.barcode = barcode;
    }

    @Override
    public void run() {
        processer.getBarCodeProductDialogHelper().showMailTrace(processer.getFragmentActivity(), mailTraceWrapper, barcode);
    }
}
