/* Stand-in for the kaka scan SDK's click listener of the scan fragment: torch, album and help
 * buttons. */
package com.cyrarex.kakalib;

import android.view.View;
import android.widget.ImageButton;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.KakaLibTitleBarHelper;
import com.cyrarex.kakalib.util.ToastUtil;

class ControlClickListener implements View.OnClickListener {
    final CaptureCodeFragment fragment;

    ControlClickListener(CaptureCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        int id = v.getId();
        if (id == KakaLibResourceUtil.getIdByName(fragment.getActivity(), "imageButtonScanTorch", R.id.imageButtonScanTorch)) {
            fragment.torchButtonClick((ImageButton) v);
        } else if (id == KakaLibTitleBarHelper.getRightImageButtonId(fragment.getActivity())) {
            fragment.decodeQRFromAlbum();
        } else if (id == KakaLibResourceUtil.getIdByName(fragment.getActivity(), "imageButtonInfo", R.id.imageButtonInfo)) {
            ToastUtil.toastLongMsg(fragment.getActivity(), "将二维码或条形码放入框内，即可自动扫描");
        }
    }
}
