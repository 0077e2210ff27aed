/*
 * Parses an image request URL once, in the constructor, into the fields the getters read. It
 * always takes the extension after the last '.'. For non-local URLs that also have a
 * '_<width>x<height>' part before that extension, it fills the base URL, the size, a shorter cache
 * key and a packed size catalog. When no such part is found, the cache key stays the full URL, the
 * base URL stays null, and the size and catalog stay zero. Only the strategy info can be set after
 * construction.
 */
package com.taobao.phenix.intf;

import android.text.TextUtils;

import com.taobao.phenix.impl.StringHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 图片URL的解析
 * 从URL中解析尺寸、后缀名和缓存key
 *
 */
public class UrlImageInfo {
    private static final char X_CONCAT_CHAR = 'x';
    //原始URL的请求
    private String mRequestUrl;
    //URL中解析出的宽高非零且相等
    private boolean mIsFormatCorrect = false;
    //基本的URL，例如文件的URL为“http://img.example/dir1/456_930x930x80x85.jpg_.webp”，则该属性内容为“http://img.example/dir1/456”
    private String mBaseUrl;
    //图片URL中描述的宽度
    private int mWidth;
    //图片URL中描述的高度
    private int mHeight;
    //图片URL中用于规范后缀名（也是与图片格式相关的）
    private String mImageExt;
    //图像策略信息，由使用者自由扩展
    private Object mImageStrategyInfo;
    //是否是本地路径
    private Boolean mIsLocalPath;
    //缓存key
    private String mCacheKey;
    //缓存分类（宽高组合）
    private int mCacheCatalog;
    
    public UrlImageInfo(final String requestUrl) {
        if (requestUrl != null) {
            mRequestUrl = requestUrl;
            mCacheKey = requestUrl;
            int extPost = requestUrl.lastIndexOf('.');
            if (extPost >= 0) {
                int exEndPos = requestUrl.indexOf('?', extPost);
                mImageExt = exEndPos < 0 ? requestUrl.substring(extPost) : requestUrl.substring(extPost, exEndPos);
                if (!isLocalPath()) {
                    //获取后缀前的'x'
                    int sizePost = requestUrl.lastIndexOf(X_CONCAT_CHAR, extPost - 1);
                    if (sizePost >= 0 ) {
                        int baseUrlEndPos = requestUrl.lastIndexOf('_', sizePost - 1);
                        if (baseUrlEndPos >= 0) {
                            mBaseUrl = decodeUrlIfAbn(requestUrl.substring(0, baseUrlEndPos));
                            initSizeFromUrl(sizePost);
                            //宽高非零且相等时认为格式正确
                            mIsFormatCorrect = mWidth != 0 && mWidth == mHeight;
                            mCacheKey = new StringBuilder(getFileNameFromBaseUrl(mBaseUrl)).append(mImageExt).toString();
                            // Width goes in the upper 16 bits and height in the lower 16, so 60x60
                            // gives 60*65536+60 = 3932220.
                            mCacheCatalog = (mWidth << 16) | (mHeight & 0xFFFF);
                        }
                    }
                }
            }
        }
    }

    public boolean isLocalPath() {
        if (mIsLocalPath == null) {
            // True only for paths like "/sdcard/a.jpg", while a protocol-relative "//host/..." URL
            // is not local. The result is computed once and cached, and the constructor relies on
            // mRequestUrl already being set before it calls this.
            mIsLocalPath = mRequestUrl != null && mRequestUrl.length() > 1 && mRequestUrl.charAt(0) == '/' && mRequestUrl.charAt(1) != '/';
        }
        return mIsLocalPath;
    }

    private String decodeUrlIfAbn(String url) {
        //含有.abn的URL需要进行utf-8解码
        if (!TextUtils.isEmpty(url) && url.contains(".abn")) {
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                //IGNORE
            }
        }
        return url;
    }

    public void setImageStrategyInfo(final Object imageInfo) {
        mImageStrategyInfo = imageInfo;
    }

    public Object getImageStrategyInfo() {
        return mImageStrategyInfo;
    }

    /**
     * Reads the width leftward from the 'x', weighting each digit by 10^rank, so "_60x" yields 0 +
     * 6*10 = 60. It reads the height rightward, shifting the running value by ten for each digit.
     * Both sides advance in one loop, which ends as soon as either side meets a non-digit.
     */
    private void initSizeFromUrl(final int xPost) {
        int pointer = 1;
        int posity2 = 1;
        
        int rankIndex = 0;
        while (pointer > 0 && posity2 > 0) {//宽从xPost向前逐位解析，高从xPost向后逐位解析
            //先获取宽
            int val = mRequestUrl.charAt(xPost - pointer) - '0';
            if (val >= 0 && val <= 9) {
                //宽是数字
                mWidth += val * Math.pow(10, rankIndex++);
                pointer++;
            } else {
                pointer = -1;
            }
            //再获取高
            val = mRequestUrl.charAt(xPost + posity2) - '0';
            if (val >= 0 && val <= 9) {
                //高是数字
                mHeight = mHeight * 10 + val;
                posity2++;
            } else {
                posity2 = -1;
            }
        }
    }

    /**
     * Returns the part after the last '/', or the whole base URL when it has no '/' or ends with
     * one. A name that still holds a '?' is replaced by "a" followed by StringHelper.signutf8 of
     * that name.
     */
    private String getFileNameFromBaseUrl(final String baseUrl) {
        int dirPost = baseUrl.lastIndexOf('/');
        if (dirPost != -1 && dirPost + 1 < baseUrl.length()) {
            String fileName = baseUrl.substring(dirPost + 1);
            int quepost = fileName.indexOf('?');
            if (quepost != -1) {
                //处理含有?的URL模式
                fileName = "a" + StringHelper.signutf8(fileName);
            }
            return fileName;
        }
        return baseUrl;
    }
    
    
    /********************************      以下函数支持外部调用              ********************************/
    
    public String getCacheKey() {
        return mCacheKey;
    }
    
    public int getCacheCatalog() {
        return mCacheCatalog;
    }
    
    public boolean isFormatCorrect() {
        return mIsFormatCorrect;
    }
    
    public String getUrl() {
        return mRequestUrl;
    }
    
    public String getBaseUrl() {
        return mBaseUrl;
    }
    
    public int getWidth() {
        return mWidth;
    }
    
    public int getHeight() {
        return mHeight;
    }
    
    public String getImageExt() {
        return mImageExt;
    }
    
    @Override
    public String toString() {
        return "requestUrl:" + mRequestUrl + "\n" +
               "formatCorrect:" + mIsFormatCorrect + "\n" +
               "baseUrl:" + mBaseUrl + "\n" +
               "width:" + mWidth + "\n" +
               "height:" + mHeight + "\n" +
               "format:" + mImageExt + "\n" +
               "cacheKey:" + mCacheKey + "\n" +
               "catalog:" + mCacheCatalog;
    }
}
