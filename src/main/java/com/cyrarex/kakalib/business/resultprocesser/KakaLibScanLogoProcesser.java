/*
 * Logo processor that registers itself as its own LogoScanCallback. onGetReqestApi sends the
 * feature from a ScanFeatureResult to the logo API synchronously, so it blocks its calling thread.
 * When the answer is non-null, it saves the scanned crop as a JPEG in the cache directory and
 * records the path only if the save worked. onDecodeFailed saves the same crop without a request.
 * Both write one fixed file name, so each save replaces the last, and both need the activity, so
 * they must not run after destory.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.support.v4.app.FragmentActivity;

import com.cyrarex.kaka.decode.LogoDecodeResult;
import com.cyrarex.kaka.decode.ScanFeatureResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.KaKaLibApiProcesser;
import com.cyrarex.kakalib.util.KaKaLibUtils;

import java.io.File;
import java.io.FileOutputStream;

public class KakaLibScanLogoProcesser extends KakaLibAbsScanProcesser implements LogoScanCallback {

    public final static String LOGO_BG_NAME = "kakalib_logobg";

    public KakaLibScanLogoProcesser(KakaLibScanController kakaScanController, FragmentActivity activity) {
        super(kakaScanController, activity);

        setLogoScanCallback(this);
    }

    private LogoDecodeResult requestLogoDecode(String feature) {
        return KaKaLibApiProcesser.syncScanLogo(getFragmentActivity(), feature);
    }

    /**
     * Writes the rect region at JPEG quality 100. Any exception gives false, and the stream is
     * closed in every case.
     */
    boolean saveLogoImage(YuvImage input, Rect rect, File saveFile) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(saveFile);
            return input.compressToJpeg(rect, 100, fos);
        } catch (Exception e) {
            return false;
        } finally {
            KaKaLibUtils.close(fos, null);
        }
    }

    @Override
    public void onDecodeFailed(Object result) {
        // The failure object must be a ScanFeatureResult; any other type makes this cast throw
        // ClassCastException.
        ScanFeatureResult featureResult = (ScanFeatureResult) result;
        File bgFile = new File(getFragmentActivity().getCacheDir(), LOGO_BG_NAME);
        saveLogoImage(featureResult.imageWrapper.getYuvImageData(), featureResult.rect, bgFile);
    }

    @Override
    public void onDecodeStart() {

    }

    @Override
    public void onDecodeSuccess(Object result) {
        LogoDecodeResult logoResult = (LogoDecodeResult)result;
    }

    @Override
    public Object onGetReqestApi(Object object) {
        ScanFeatureResult featureResult = (ScanFeatureResult) object;
        LogoDecodeResult result = requestLogoDecode(featureResult.feature);

        // The image is kept only when the lookup returned a result and the feature result still
        // has frame data.
        if(result != null && featureResult.imageWrapper != null && featureResult.imageWrapper.getYuvImageData() != null) {
            File bgFile = new File(getFragmentActivity().getCacheDir(), LOGO_BG_NAME);
            if(saveLogoImage(featureResult.imageWrapper.getYuvImageData(), featureResult.rect, bgFile)){
                result.setBgPath(bgFile.getPath());
            }
        }
        return result;
    }
}
