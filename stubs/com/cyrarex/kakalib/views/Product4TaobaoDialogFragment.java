/* Stand-in for the kaka scan SDK's product card: picture, title and prices of a Taobao bar code
 * answer; a click goes to the set listener. */
package com.cyrarex.kakalib.views;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.taobao.imagebinder.ImagePoolBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.kakalib.api.beans.TBBarcodeResult;

public class Product4TaobaoDialogFragment extends DialogFragment {
    static final String KEY_PRODUCT = "product";

    private ImagePoolBinder imageBinder;
    private View.OnClickListener onClickListener;

    public static Product4TaobaoDialogFragment newInstance(TBBarcodeResult result) {
        Product4TaobaoDialogFragment f = new Product4TaobaoDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_PRODUCT, result);
        f.setArguments(args);
        return f;
    }

    public void setImageBinder(ImagePoolBinder imageBinder) {
        this.imageBinder = imageBinder;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TBBarcodeResult result = getArguments() == null ? null
                : (TBBarcodeResult) getArguments().getSerializable(KEY_PRODUCT);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        ImageView pic = new ImageView(getActivity());
        root.addView(pic, new LinearLayout.LayoutParams(pad * 10, pad * 10));
        TextView text = new TextView(getActivity());
        text.setTextColor(Color.BLACK);
        root.addView(text);
        if (result != null) {
            if (imageBinder != null && !TextUtils.isEmpty(result.getPic())) {
                imageBinder.setImageDrawable(result.getPic(), pic);
            }
            StringBuilder sb = new StringBuilder(TextUtils.isEmpty(result.getTitle()) ? "" : result.getTitle());
            if (!TextUtils.isEmpty(result.getOffline())) {
                sb.append("\n线下价格：").append(result.getOffline());
            }
            if (!TextUtils.isEmpty(result.getOnline())) {
                sb.append("\n网上价格：").append(result.getOnline());
            }
            text.setText(sb);
        }
        root.setOnClickListener(onClickListener);
        return root;
    }
}
