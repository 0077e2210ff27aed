package com.taobao.phenix.volley.requests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taobao.phenix.animate.GifImage;
import com.taobao.phenix.decode.BitmapDecodeHelper;
import com.taobao.phenix.decode.DecodedImage;
import com.taobao.phenix.decode.DecodedResponse;
import com.taobao.phenix.decode.EmptyDataException;
import com.taobao.phenix.decode.EncodedImage;
import com.taobao.phenix.decode.ImageFormatChecker;
import com.taobao.phenix.decode.WebPFormatException;
import com.taobao.phenix.intf.IImageFlowRecorder;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.UrlImageInfo;
import com.taobao.phenix.toolbox.Logger;
import com.taobao.phenix.volley.DefaultRetryPolicy;
import com.taobao.phenix.volley.Response;

public class ImageRequest extends Request<DecodedImage> {
    /** Socket timeout in milliseconds for image requests */
    private static final int IMAGE_TIMEOUT_MS = 1000;

    /** Default number of retries for image requests */
    private static final int IMAGE_MAX_RETRIES = 2;

    /** Default backoff multiplier for image requests */
    private static final float IMAGE_BACKOFF_MULT = 2f;

    private final Response.Listener<DecodedImage> mListener;
    private final Bitmap.Config mDecodeConfig;

    private final int mMaxWidth;
    private final int mMaxHeight;

    private static final Object sDecodeLock = new Object();

    /**
     * Creates a new image request, decoding to a maximum specified width and
     * height. If both width and height are zero, the image will be decoded to
     * its natural size. If one of the two is nonzero, that dimension will be
     * clamped and the other one will be set to preserve the image's aspect
     * ratio. If both width and height are nonzero, the image will be decoded to
     * be fit in the rectangle of dimensions width x height while keeping its
     * aspect ratio.
     */
    public ImageRequest(final UrlImageInfo urlInfo, Response.Listener<DecodedImage> listener, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(0, urlInfo, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(IMAGE_TIMEOUT_MS, IMAGE_MAX_RETRIES, IMAGE_BACKOFF_MULT));
        mListener = listener;
        mDecodeConfig = decodeConfig;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

    @Override
    public Priority getPriority() {
        // Every image request reports LOW priority.
        return Priority.LOW;
    }

    /**
     * 按照长宽比计算缩放后的尺寸：
     * 如果宽高均指定了，等比缩放，使图片落在指定的矩形内，图片不会被拉伸或压缩
     * 如果只指定了另一维，则按照实际宽高比缩放
     * 如果只指定了本维，则直接使用指定的尺寸
     * 如果都没指定，返回原尺寸
     *
     * @param maxPrimary   本维的最大尺寸
     * @param maxSecondary 另一维的最大尺寸
     * @param actualPrimary 图片本维的实际尺寸
     * @param actualSecondary 图片另一维的实际尺寸
     */
    private static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {

        //如果宽与高均未指定，使用图片实际宽高
        if((maxPrimary == 0) && (maxSecondary == 0)){
            return actualPrimary;
        }
        //仅指定其中一项，等比缩放
        if(maxPrimary == 0){
            // Only the other dimension is bounded, so this one is scaled by the same factor. With
            // maxSecondary 150 and an actual size of 400x300, this gives 400 * 0.5 = 200.
            double ratio = (double)maxSecondary / (double)actualSecondary;
            return (int)(actualPrimary * ratio);
        }
        if(maxSecondary == 0){
            // The bound is returned as is, even when it exceeds the actual size.
            return maxPrimary;
        }

        //尺寸均已指定

        double ratio = (double)actualSecondary / (double)actualPrimary;
        int resized = maxPrimary;

        //另一维按比例计算后超出规定尺寸，改以另一维为准进行等比缩放
        if(resized * ratio > maxSecondary){
            // With bounds 200x100 and an actual size of 400x300, the ratio is 0.75. Since 200 *
            // 0.75 = 150 exceeds 100, the width becomes (int)(100 / 0.75) = 133. The height call
            // yields 100, giving 133x100.
            return  (int)(maxSecondary / ratio);
        }
        //以实际宽高比为准，规定最大尺寸进行的等比缩放
        return resized;
    }

    @Override
    public void deliverResponse(Response<DecodedImage> response) {
        mListener.onResponse(response);
    }

    /**
     * Returns the largest power of two not above the smaller of the two shrink ratios, and never
     * below 1, so sampling alone does not shrink below the desired size. For 400x300 into 133x100
     * both ratios are about 3, giving 2.
     */
    static int findBestSampleSize(
            int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        double wr = (double) actualWidth / desiredWidth;
        double hr = (double) actualHeight / desiredHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        return (int) n;
    }

    private void updateInBitmapOption(BitmapFactory.Options decodeOption, int width, int height) {
        if (Phenix.instance().getBitmapPool() != null) {
            // The pooled bitmap is requested at the full actual size, not the sampled size.
            decodeOption.inBitmap = Phenix.instance().getBitmapPool().get(width, height, decodeOption.inPreferredConfig);
            if (decodeOption.inBitmap != null) {
                Logger.d("PHENIX.ALL", "[DecodeHelper] get reusable bitmap when updateInBitmapOption w:%d h:%d url:%s", width, height, getUrl());
            }
        }
    }

    /**
     * 解码图片流并做适当的scale，使之在用户限定的矩形内
     */
    protected Bitmap doParse(EncodedImage encodedImage) throws Throwable {
        // Decoding takes two passes: the first reads only the bounds, and the second decodes
        // pixels with the computed sample size.
        Bitmap decodedBitmap = null;
        BitmapFactory.Options decodeOption = new BitmapFactory.Options();
        decodeOption.inJustDecodeBounds = true;

        //获取图片的长宽，注意对不同格式的支持
        BitmapDecodeHelper.decode(encodedImage, decodeOption);
        // Then compute the dimensions we would ideally like to decode to.

        //图片宽高
        int actualWidth = decodeOption.outWidth;
        int actualHeight = decodeOption.outHeight;

        //期望与实际情况未变化
        int desiredWidth = actualWidth;
        int desiredHeight = actualHeight;
        
        if (mMaxWidth != 0 || mMaxHeight != 0) {
            //期望尺寸
            desiredWidth = getResizedDimension(mMaxWidth, mMaxHeight, actualWidth, actualHeight);
            desiredHeight = getResizedDimension(mMaxHeight, mMaxWidth, actualHeight, actualWidth);

            //采样率
            decodeOption.inSampleSize = findBestSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
        }

        //复用BitmapPool
        updateInBitmapOption(decodeOption, actualWidth, actualHeight);

        // This must be reset, otherwise the second decode again fills in only the bounds.
        decodeOption.inJustDecodeBounds = false;
        Bitmap tempBitmap = null;
        try {
            //解码，对应图片格式
            tempBitmap = BitmapDecodeHelper.decode(encodedImage, decodeOption);
        } catch (IllegalArgumentException ie) {
            // A pooled bitmap that cannot be reused makes the decode throw. The decode is retried
            // once without inBitmap.
            Logger.e("PHENIX.ALL", "[DecodeHelper] BitmapDecodeHelper decode error with inBitmap:%s", ie.getMessage());
            decodeOption.inBitmap = null;
            tempBitmap = BitmapDecodeHelper.decode(encodedImage, decodeOption);
        }
        // Sample sizes are powers of two, so the decoded bitmap can still exceed the desired size
        // and is scaled down to it here.
        if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight)) {
            // check whether support ashmem decode
            if (!BitmapDecodeHelper.isSupportAshmem()) {
                //缩放图片，生成未经压缩的图片，参见API
                decodedBitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
            } else {
                // not recycle original bitmap decoded by ashmem
                decodedBitmap = tempBitmap;
                // With ashmem decoding the bitmap is kept unscaled, so the result may be larger
                // than the requested bounds.
                Logger.w("PHENIX.ALL", "[DecodeHelper] ignored createScaledBitmap w:%d h:%d to dw:%d dh:%d url:%s", tempBitmap.getWidth(), tempBitmap.getHeight(), desiredWidth, desiredHeight, getUrl());
            }
        } else {
            decodedBitmap = tempBitmap;
        }

        return decodedBitmap;
    }

    /**
     * Every failure is turned into an error response and never thrown. Specific errors are caught
     * before the Throwable fallback, so their order matters.
     */
    @Override
    public Response<DecodedImage> parseNetworkResponse(EncodedImage encodedImage) {
        DecodedImage decodedImage;
        try {
            if (encodedImage == null || !encodedImage.isAvailable()) {

                //empty data
                throw new EmptyDataException();
            }

            //解码
            if (encodedImage.isGifFormat()) {
                // GIF data skips bitmap decoding and sampling, so the max width and height do not
                // apply to it.
                decodedImage = new DecodedImage(GifImage.create(encodedImage.getInputByteArray()));
            } else {
                boolean needWebPSoDecode = BitmapDecodeHelper.needWebPSoDecode(encodedImage);
                Bitmap decodedBmp = null;
                if (needWebPSoDecode && BitmapDecodeHelper.isSoLoadSuccess()) {

                    //so in webp
                    decodedBmp = BitmapDecodeHelper.decodeWebP(encodedImage);
                } else if (needWebPSoDecode) {

                    //so out webp
                    Logger.e("PHENIX.ALL", "decode requiring webp so but so install failed:%s", getUrl());
                    // WebP that needs the native library cannot be decoded without it, and this is
                    // reported as UNLINK_SO_ERROR.
                    throw new UnsatisfiedLinkError();
                } else {

                    //other
                    //解码，根据图片格式
                    decodedBmp = doParse(encodedImage);
                    // System decoding may return null for WebP, in which case the native decoder
                    // is used when it is loaded.
                    if (decodedBmp == null && BitmapDecodeHelper.isSoLoadSuccess() && ImageFormatChecker.ImageType.WEBP == encodedImage.getCompressFormat()) {
                        Logger.w("PHENIX.ALL", "sys-decode webp failed, using so-decode url:%s", getUrl());
                        decodedBmp = BitmapDecodeHelper.decodeWebP(encodedImage);
                    }
                }
                decodedImage = new DecodedImage(decodedBmp);
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory during decode is reported as OOM_ERROR rather than propagated.
            return DecodedResponse.error(IImageFlowRecorder.DecodedError.OOM_ERROR, e);
        } catch (EmptyDataException em) {
            // empty data exception
            return DecodedResponse.error(IImageFlowRecorder.DecodedError.EMPTY_DATA_ERROR, em);
        } catch (UnsatisfiedLinkError ue) {
            // decode requring so installed , so decode webp caused
            return DecodedResponse.error(IImageFlowRecorder.DecodedError.UNLINK_SO_ERROR, ue);
        } catch (WebPFormatException fe) {
            // webp format error
            Logger.e("PHENIX.ALL", "webp format incorrect, actual format:%s", encodedImage.getCompressFormat());
            return DecodedResponse.error(IImageFlowRecorder.DecodedError.WEBP_FORMAT_ERROR, fe);
        } catch (Throwable other) {
            return DecodedResponse.error(IImageFlowRecorder.DecodedError.UNKNOWN_ERROR, other);
        }

        //未知错误，解码后图片依旧不可用
        return decodedImage.isAvailable() ? DecodedResponse.success(decodedImage) : DecodedResponse.error(IImageFlowRecorder.DecodedError.UNKNOWN_ERROR, null);
    }
}
