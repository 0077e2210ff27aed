/* Stand-in for the kaka scan SDK's decode failure carrying the failed result. */
package com.cyrarex.kakalib.business.resultprocesser;

public class DecodeFailedException extends Exception {
    private final Object result;

    public DecodeFailedException(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
