/* Stand-in for the kaka scan SDK's listener of poster decoding. */
package com.cyrarex.kakalib.posterscanning;

public interface KakaLibPosterDecodeManager$KakaLibPosterCallback {
    /** A poster was recognised; its screen is being opened. */
    void onPosterMatched(KakaLibScanningModel model);

    /** The poster was not recognised, or the user gave up waiting. */
    void onPosterNotMatched();
}
