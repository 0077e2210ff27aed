/*
 * Unchecked exception the adapter code throws for setup errors, such as a missing required
 * constructor; each constructor passes its message and cause straight to RuntimeException.
 */
package com.alibaba.android.easyadapter.util;

public class EasyAdapterException extends RuntimeException {
	private static final long serialVersionUID = 1190385090706033230L;

	public EasyAdapterException(String detailMessage) {
        super(detailMessage);
    }

    public EasyAdapterException(Throwable throwable) {
        super(throwable);
    }

    public EasyAdapterException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
