/*
 * An ImageView that carries one poster action's type and target URL, which onImageBind and the
 * click handling read back from the view.
 */
package com.cyrarex.kakalib.posterscanning;

import android.content.Context;
import android.widget.ImageView;

public final class KakaLibPosterScanningResActivity$KakaScanningActionButton extends ImageView {
	public String mActionType;
	public String mTargetUrl;
	final KakaLibPosterScanningResActivity activity;

	public KakaLibPosterScanningResActivity$KakaScanningActionButton(KakaLibPosterScanningResActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
}
