/*
 * Shows a user's card with name, avatar, type label and a QR code. startUserCodeActivity puts a
 * UserLoginModel in the intent only when it has a QR code URL. onCreate, wrapped by
 * PermissionAspect, just inflates and binds views, and loadDataStart fills them from that extra.
 * QrCodeTask encodes the QR bitmap on a background thread and shows it on the main thread; the
 * save button snapshots the code area into the gallery.
 */
package com.taobao.tdvideo.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.android.anyimageview.AnyImageView;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.ImageUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.utils.ViewDrawableCompat;
import com.taobao.tdvideo.encode.QRCodeEncoder;
import com.taobao.tdvideo.mine.model.LecturerType;
import com.taobao.tdvideo.mine.model.UserLoginModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UserCodeActivity extends TDBaseActivity {

    /**
     * Intent extra key under which the UserLoginModel travels from startUserCodeActivity to
     * handleIntentData.
     */
    private static final String USER_CODE = "USER_CODE";
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    @InjectView(R.id.user_code_user_name)
    TextView userCodeUserName;
    @InjectView(R.id.user_code_user_type)
    TextView userCodeUserType;
    @InjectView(R.id.user_code_image)
    AnyImageView userCodeImage;
    @InjectView(R.id.btn_save_user_code)
    TextView btnSaveUserCode;
    @InjectView(R.id.user_code_content)
    RelativeLayout userCodeContent;
    @InjectView(R.id.close_btn)
    ImageView closeBtn;
    @InjectView(R.id.code_container)
    LinearLayout codeContainer;
    @InjectView(R.id.user_head)
    AnyImageView userHead;
    @InjectView(R.id.btn_save_user_code_tip)
    TextView btnSaveUserCodeTip;
    private Bitmap qrBitmap;

    static {
        ajc$preClinit();
    }

    // Join point describing the execution of onCreate, used by PermissionAspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("UserCodeActivity.java", UserCodeActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.mine.UserCodeActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 87);
    }

    /**
     * Does nothing when the model is null or its QR code URL is empty, so this method never opens
     * the screen without a URL to encode.
     */
    public static void startUserCodeActivity(Activity activity, UserLoginModel userLoginModel) {
        if (userLoginModel != null && !TextUtils.isEmpty(userLoginModel.getQrCodeUrl())) {
            Intent intent = new Intent(activity, UserCodeActivity.class);
            intent.putExtra(UserCodeActivity.USER_CODE, userLoginModel);
            activity.startActivity(intent);
        }
    }

    // The original onCreate body, run when PermissionAspect proceeds
    static final void onCreate_aroundBody0(UserCodeActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Only inflation and binding happen here; the views are filled later in loadDataStart,
        // which needs the injected fields.
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_user_code);
        ButterKnife.inject(activity);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            // Same wrapping as in SettingActivity: PermissionAspect receives the closure and runs
            // the body only when it proceeds.
            aspect.aroundActivityOnCreate(new UserCodeActivityOnCreateClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees qrBitmap's pixel memory when one is held and not yet recycled, then drops the
        // reference so it is not recycled twice.
        if (null != qrBitmap && !qrBitmap.isRecycled()){
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }


    @OnClick(R.id.close_btn)
    public void onViewClicked() {
        finish();
        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_MING_PIAN_GUAN_BI);
    }

    @Override
    protected String fixPageName() {
        return "page_mingpian";
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        // Reads the extra after the base class's own start work; the views it fills were bound in
        // onCreate.
        handleIntentData();
    }

    private void handleIntentData() {
        Intent intent = getIntent();
        UserLoginModel userLoginModel = (UserLoginModel) intent.getSerializableExtra(UserCodeActivity.USER_CODE);
        // Repeats the check made in startUserCodeActivity; with no model or an empty URL the views
        // stay empty and no QR code is built.
        if (userLoginModel == null || TextUtils.isEmpty(userLoginModel.getQrCodeUrl())) {
            return;
        }
        userCodeUserName.setText(userLoginModel.getName());
        AnyImageLoadHelper.loadRoundImage(userHead, userLoginModel.getPhoto());
        // GlobalUtils maps the model's type to a code, and setUserTypeTagImage shows the text
        // LecturerType gives for that code.
        setUserTypeTagImage(userCodeUserType, GlobalUtils.getUserTypeCode(userLoginModel.getType()));
        btnSaveUserCode.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View view) {
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_MING_BAO_CHUN_TU_PIAN);
                saveQrcodeToLocal();
            }
        });
        // Encoding runs off the main thread; the image view stays empty until onPostExecute
        // delivers the bitmap.
        new QrCodeTask(userLoginModel.getQrCodeUrl()).execute();
    }

    private void setUserTypeTagImage(TextView textView, int code) {
        textView.setText(LecturerType.valueOfCode(code));
    }

    private void saveQrcodeToLocal() {
        // The buttons are hidden and the tip shown before the snapshot, then restored right after,
        // so any of these views inside codeContainer appear in their switched state in the saved
        // image.
        btnSaveUserCode.setVisibility(View.INVISIBLE);
        btnSaveUserCodeTip.setVisibility(View.VISIBLE);
        closeBtn.setVisibility(View.INVISIBLE);
        // The snapshot and the gallery write both run on the main thread inside the click.
        Bitmap codeBitmap = ViewDrawableCompat.createBitmapFromView(codeContainer);
        ImageUtils.saveImageToGallery(this, codeBitmap);
        btnSaveUserCode.setVisibility(View.VISIBLE);
        btnSaveUserCodeTip.setVisibility(View.GONE);
        closeBtn.setVisibility(View.VISIBLE);
        Toast.makeText(this, "二维码保存成功", Toast.LENGTH_SHORT).show();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * An inner, non-static class so it can reach userCodeImage; the URL is fixed at construction,
     * and AsyncTask lets each instance execute only once.
     */
    class QrCodeTask extends AsyncTask<Void, Void, Bitmap> {
        private String qrCodeUrl;

        public QrCodeTask(String qrCodeUrl) {
            this.qrCodeUrl = qrCodeUrl;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Runs on a background thread; AsyncTask hands the returned bitmap to onPostExecute on
            // the main thread.
            return generateQrBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showQrBitmap(bitmap);
        }

        /**
         * Called from onPostExecute on the main thread, where touching userCodeImage is allowed.
         */
        protected void showQrBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            userCodeImage.setImageBitmap(bitmap);
        }

        protected Bitmap generateQrBitmap(Void... params) {
            // The QR image is a square 175 dp on each side, converted to pixels for the current
            // screen density.
            QRCodeEncoder qrcodeEncoderWatermark = new QRCodeEncoder.Builder()
                    .width(DisplayUtils.dpToPx(175))
                    .height(DisplayUtils.dpToPx(175))
                    .build();
            return qrcodeEncoderWatermark.encode(qrCodeUrl);
        }
    }

    private void super$onCreate(Bundle savedInstanceState) {
        // Lets the static onCreate body call the superclass onCreate, which it cannot reach
        // through super.
        super.onCreate(savedInstanceState);
    }
}
