/*
 * Share-framework plugin that sends a share request to DingTalk through its SDK.
 * getSharePluginInfo lazily builds the entry's key, label and icon. share creates and registers
 * the SDK client on first use. It then turns the ShareInfo message type into a web page, image or
 * text payload and sends it. Subclasses supply the app id; if it is empty, share returns false.
 */
package milavan.share_dingtalk_plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.util.BitmapUtil;
import com.android.dingtalk.share.ddsharemodule.DDShareApi;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

import java.io.ByteArrayOutputStream;

public abstract class DingTalkSharePlugin implements ISharePlugin {
    private IDDShareApi shareApi;
    protected SharePluginInfo pluginInfo;

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryService) {
        // Built once and cached, so later calls return the same instance whatever service is
        // passed in.
        if (pluginInfo == null) {
            pluginInfo = new SharePluginInfo();
            pluginInfo.mPluginKey = "dingtalk_plugin";
            pluginInfo.mName = "\u9489\u9489";
            pluginInfo.mIconResource = R.drawable.dingtalk_share_icon;
        }

        return pluginInfo;
    }

    @Override
    public boolean needPrepare(ShareInfo shareInfo, Context context) {
        return false;
    }

    @Override
    public int prepare(ShareInfo shareInfo, Context context) {
        return 1;
    }

    @Override
    public boolean share(ShareInfo shareInfo, Context context, IShareCallback shareCallback) {
        if (shareInfo == null||TextUtils.isEmpty(getAppId())) {
            return false;
        }

        // The client is created with the context of the first share call and reused afterwards.
        if (shareApi == null) {
            shareApi = new DDShareApi(context, getAppId());
            shareApi.registerApp(getAppId());//注册到钉钉
        }
        // Gives up before building any request when the installed app cannot take API messages.
        if (!shareApi.isDDSupportAPI()) {//判断当前手机版本是否支持分享到钉钉
            return false;
        }

        //第三方app发送消息给钉钉的请求
        SendMessageToDD.Req req = new SendMessageToDD.Req();

        // Title, content, thumbnail URL and link are copied for every type; only the attached
        // media object differs.
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mTitle = shareInfo.mTitle;
        mediaMessage.mContent = shareInfo.mContent;
        mediaMessage.mThumbUrl = shareInfo.mImageUrl;
        mediaMessage.mUrl = shareInfo.mUrl;

        // Types 4 and 3 become link shares, with a thumbnail loaded from the local image path.
        if (shareInfo.mMessageType == 4 || shareInfo.mMessageType == 3) {
            DDWebpageMessage webpageMessage = new DDWebpageMessage();
            webpageMessage.mUrl = shareInfo.mUrl;

            mediaMessage.mMediaObject = webpageMessage;

            Bitmap bitmap = BitmapUtil.genBitmapFromPath(shareInfo.mImagePath);
            mediaMessage.setThumbImage(bitmap);

            //支持缩略图，但缩略图内存大小是有限制的
            if (null != bitmap && compressBitmap(bitmap,false).length > (32 * 1024)) {
                int targetWidth = 150;
                int targetHeight = (int) ((double) targetWidth / bitmap.getWidth() * bitmap.getHeight());
                Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                byte[] bytes = compressBitmap(thumbBitmap,false);
                while (bytes.length > (32*1024)) {
                    targetWidth *= 0.8;
                    targetHeight *= 0.8;

                    thumbBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                    bytes = compressBitmap(thumbBitmap,false);
                }

                // Replaces the full-size thumbnail set above; if the original already fits, the
                // full bitmap stays.
                mediaMessage.setThumbImage(thumbBitmap);
            }

        } else if (shareInfo.mMessageType == 2) {
            DDImageMessage imageMessage = new DDImageMessage();

            if (!TextUtils.isEmpty(shareInfo.mImagePath)) {
                imageMessage.mImagePath = shareInfo.mImagePath;
            } else {
                imageMessage.mImageUrl = shareInfo.mImageUrl;
            }

            mediaMessage.mMediaObject = imageMessage;
        } else if (shareInfo.mMessageType == 1) {
            DDTextMessage textMessage = new DDTextMessage();
            textMessage.mText = shareInfo.mContent;
            mediaMessage.mMediaObject = textMessage;
        }

        req.mMediaMessage = mediaMessage;
        shareApi.sendReq(req);

        // True means the request was handed to the SDK, not that the user finished sharing.
        return true;
    }

    /**
     * Encodes as JPEG at quality 85; with bReset true the source bitmap is recycled, but every
     * call here passes false.
     */
    private static byte[] compressBitmap(Bitmap bitmap, boolean bReset) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
        if (bReset) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public abstract String getAppId();

}
