/*
 * Shows a QR code for the URL passed in the launching intent's "url" extra and lets the user save
 * it to external storage. create builds the bitmap at 240 dp converted to pixels and stores it in
 * qrBitmap. onClick encodes that same bitmap as JPEG when saving, and destroy recycles it, so
 * saving relies on create having run first. After a successful save, the media scanner is notified
 * so the image appears in gallery apps.
 */
package com.taobao.tdvideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.manager.FileManager;
import com.taobao.tdvideo.util.DensityUtil;
import com.taobao.tdvideo.util.Util;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 生成二维码
 *
 */
@EActivity(R.layout.createqrcode)
public class CreateQRCodeActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(R.id.backLayout)
    private LinearLayout backLayout;

    @ViewById(R.id.qrImageView)
    private ImageView qrImageView;

    @ViewById(R.id.saveText)
    private TextView saveText;

    private Bitmap qrBitmap;

    @Override
    protected void create(Bundle savedInstanceState) {
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        String url = getIntent().getExtras().getString("url");
        backLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
        //生成二维码图片
        qrBitmap = Util.createQrcodeImage(url, DensityUtil.dip2px(240.0F, this));
        qrImageView.setImageBitmap(qrBitmap);
    }

    @Override
    public void destroy() {
        // Any exception while releasing the bitmap is swallowed, so teardown always completes.
        try {
            //销毁图片
            qrBitmap.recycle();
            qrBitmap = null;
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backLayout) {
            finish();
        } else {
            String picName = "/qrcode/" + System.currentTimeMillis() + ".jpg";
            try {
                //保存图片
                // The timestamped name keeps saves from overwriting each other, with JPEG quality
                // 90.
                boolean bSaveSuc = FileManager.write(Environment.getExternalStorageDirectory().getAbsolutePath() + picName, Util.bitmapToBytes(qrBitmap, 90), false);
                // On a failed write the method returns early and skips the media-scanner
                // broadcast.
                if (!bSaveSuc) {
                    Util.tipToaskShort(getApplicationContext(), "图片保存失败,请截屏保存!");
                    return;
                }
                // The message names the location as "sdcard" followed by the relative /qrcode/
                // path.
                Util.tipToask(getApplicationContext(), "图片保存路径: sdcard" + picName);
            } catch (Exception e) {
                Util.tipToaskShort(getApplicationContext(), "图片保存失败,请截屏保存!");
                return;
            }
            try {
                //更新媒体库
                if (Build.VERSION.SDK_INT < 19) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                } else {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + picName)));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * pause, resume and stop are required overrides with no work to do.
     */
    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    @Override
    protected void stop() {

    }

}
