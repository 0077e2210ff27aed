/*
 * Activity that shows a product found from a barcode. It reads a TBBarcodeResult from the
 * launching intent and finishes at once if there is none. Otherwise it adds a
 * Product4TaobaoDialogFragment into the layout's product container. The activity owns an
 * ImagePoolBinder that it passes to that fragment and destroys on teardown. On each resume it
 * relabels a download button and swaps its listener, depending on whether a package named in
 * resources is installed.
 */
package com.cyrarex.kakalib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.taobao.imagebinder.ImagePoolBinder;
import android.widget.Button;

import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.KakaLibTitleBarHelper;
import com.cyrarex.kakalib.views.Product4TaobaoDialogFragment;

public class KakaLibProductResultActivity extends BaseFragmentActivity {

	protected static final String TAG = "KakaLibProductResultActivity";
	public static final String KEY_OF_PRODUCT = "KEY_OF_PRODUCT";
	private ImagePoolBinder imageBinder;

	private void initLeftButton() {
		int buttonId = KakaLibTitleBarHelper.getLeftButtonId(this);
		Button button = (Button) findViewById(buttonId);
		button.setOnClickListener(new BackClickListener2(this));
		button.setText(KakaLibResourceUtil.getStringIdByName(this,
				"kakalib_activity_name_product"));
	}

	private void showProductFragment(TBBarcodeResult barcodeResult) {
		if (barcodeResult != null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			Product4TaobaoDialogFragment productFragment = Product4TaobaoDialogFragment
					.newInstance(barcodeResult);
			// The binder must already exist here; onCreate creates it just before calling this
			// method, so the fragment never receives a null binder on that path.
			productFragment.setImageBinder(getmImageBinder());
			productFragment
					.setOnClickListener(new ProductClickListener(this,
							barcodeResult));
			int containerId = KakaLibResourceUtil.getIdByName(this,
					"containerOfProductMsg", R.id.containerOfProductMsg);
			// The fragment is tagged with KEY_OF_PRODUCT, the same key used for the intent extra,
			// so it can be found again through the fragment manager.
			transaction.add(containerId, productFragment,
					KEY_OF_PRODUCT);
			transaction.commit();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The page name is set before super.onCreate so it is already in place while the
		// superclass's onCreate runs.
		setPageName("BarcodeProductMsg");
		super.onCreate(savedInstanceState);
		int resid = KakaLibResourceUtil.getLayoutIdByName(this,
				"kakalib_product_result_activity",
				R.layout.kakalib_product_result_activity);
		setContentView(resid);
		Intent intent = getIntent();
		TBBarcodeResult barcodeResult = (TBBarcodeResult) intent
				.getSerializableExtra(KEY_OF_PRODUCT);
		// Without a result there is nothing to show, so the activity closes before the title bar,
		// binder or fragment is set up; onDestroy then finds a null binder.
		if (barcodeResult == null) {
			finish();
			return;
		}

		initLeftButton();
		imageBinder = new ImagePoolBinder(getClass().getName(),
				getApplication(), 1, 0);
		showProductFragment(barcodeResult);
		onExtraSetup();
	}

	private void onExtraSetup() {

	}

	@Override
	protected void onDestroy() {
		KakaLibLog.Logi(TAG, "------onDestroy");
		super.onDestroy();
		// This guard covers the early finish in onCreate, where the binder was never created.
		if (getmImageBinder() != null) {
			getmImageBinder().destroy();
		}
	}

	@Override
	protected void onResume() {
		// This runs on every resume, so the label follows an install or removal made while the
		// activity was in the background.
		Button button = (Button) findViewById(KakaLibResourceUtil.getIdByName(
				this, "buttonDownloadHuoyan", R.id.buttonDownloadHuoyan));
		String packageName = getString(KakaLibResourceUtil.getStringIdByName(
				this, "kakalib_kaka_package_name", R.string.kakalib_kaka_package_name));
		boolean appInstalled = KaKaLibUtils.isAppInstalled(this, packageName);
		if (appInstalled) {
			button.setText(KakaLibResourceUtil.getStringIdByName(this,
					"kakalib_huoyan_ad_open", R.string.kakalib_huoyan_ad_open));
		} else {
			button.setText(KakaLibResourceUtil.getStringIdByName(this,
					"kakalib_huoyan_ad_download",
					R.string.kakalib_huoyan_ad_download));
		}
		// A new listener replaces the previous one each time and carries the install state that
		// was just read.
		button.setOnClickListener(new DownloadClickListener(this, appInstalled));
		super.onResume();
	}

	public ImagePoolBinder getmImageBinder() {
		return imageBinder;
	}

}
