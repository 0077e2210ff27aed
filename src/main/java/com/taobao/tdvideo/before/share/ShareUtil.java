/*
 * Shows a bottom share menu for a ShareModel and dispatches the target the user taps. show() must
 * run first: it stores the context and model in static fields, registers the plugins in a new
 * framework, fills the grid from the framework's plugin list and starts a background download of
 * the share image. Taps on WeChat, WeChat Timeline and Weibo go straight through those SDKs, while
 * any other key goes to the share framework, whose callback closes the menu. Dismissing the dialog
 * clears the static context and view references.
 */
package com.taobao.tdvideo.before.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import milavan.share_dingtalk_plugin.DingTalkSharePlugin;

import com.alibaba.android.shareframework.IShareFramework;
import com.alibaba.android.shareframework.ShareFrameworkService;
import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.qq.QQSharePlugin;
import com.alibaba.android.shareframework.plugin.wangxin.WangxinSharePlugin;
import com.alibaba.android.shareframework.plugin.wechat.WeChatSharePlugin;
import com.alibaba.android.shareframework.plugin.wechat.WeChatTimelineSharePlugin;
import com.alibaba.android.shareframework.plugin.weibo.AccessTokenKeeper;
import com.alibaba.android.shareframework.plugin.weibo.WeiboSharePlugin;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.utils.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ShareUtil {

    /**
     * Context of the menu currently shown. It is set in show(), reset to null when that menu is
     * dismissed, and used by the adapter, the click handler and the image download.
     */
    public static Context context;

    /**
     * Rebuilt on every show(); DownImageTask fills its mImageBitmap later, from the background.
     */
    private static ShareInfo shareInfo;

    private static IShareFramework shareFramework;

    private static ShareModel shareModel;

    /**
     * The app icon at 200x200, used as the thumbnail until a downloaded image exists, and always
     * used as the Weibo web-page thumbnail.
     */
    private static Bitmap defaultBitmap;

    /**
     * Copy of the framework's plugin list after updatePluginInfos. Grid positions index into this
     * list, so the adapter and the click listener stay aligned only while both read it.
     */
    public static List<SharePluginInfo> pluginInfos;

    /**
     * The keys wechat_timeline_plugin, weibo_plugin and wechat_plugin bypass the framework and
     * call the vendor SDKs with the model's link, title and text; every other key calls
     * shareFramework.share.
     */
    private static AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SharePluginInfo pluginInfo = pluginInfos.get(position);
            // mImageBitmap stays null until the download finishes, or stays null if it fails; so a
            // tap right after the menu opens shares the default app icon.
            Bitmap imageBitmap = shareInfo.mImageBitmap == null ? defaultBitmap : shareInfo.mImageBitmap;
            if ("wechat_timeline_plugin".equals(pluginInfo.mPluginKey)) {
                // This branch and the WeChat session branch below differ only in req.scene.
                IWXAPI api = WXAPIFactory.createWXAPI(ShareUtil.context, "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = ShareUtil.shareModel.link;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = ShareUtil.shareModel.title;
                msg.description = ShareUtil.shareModel.text;
                Bitmap thumb = imageBitmap;
                msg.setThumbImage(thumb);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is "webpage" plus the current time in milliseconds; a clock
                // reading of 42 would give webpage42.
                req.transaction = makeUniqueId("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
                // The menu closes right after the request is sent; the WeChat result is not
                // observed here.
                menuDialog.dismiss();
            } else if ("weibo_plugin".equals(pluginInfo.mPluginKey)){
                try {
                    IWeiboShareAPI weiboShareAPI = WeiboShareSDK.createWeiboAPI(ShareUtil.context, "YOUR_WEIBO_APP_KEY");
                    weiboShareAPI.registerApp();
                    // When the Weibo client is missing, only a toast is shown and the menu stays
                    // open.
                    if (weiboShareAPI.isWeiboAppInstalled()){
                        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                        ImageObject imageObject = new ImageObject();
                        imageObject.setImageObject(imageBitmap);
                        weiboMessage.imageObject = imageObject;

                        WebpageObject mediaObject = new WebpageObject();
                        mediaObject.identify = Utility.generateGUID();
                        mediaObject.title = ShareUtil.shareModel.title;
                        mediaObject.description = ShareUtil.shareModel.text;
                        // The web-page thumbnail is always the default icon, encoded as PNG, while
                        // the attached image object uses the downloaded bitmap when there is one.
                        Bitmap bmp = ShareUtil.defaultBitmap;
                        byte[] mediaDataArray = bitmapToBytes(bmp);
                        mediaObject.thumbData = mediaDataArray;
                        // mUrl was copied from the model's link in prepareShareInfo.
                        mediaObject.actionUrl = ShareUtil.shareInfo.mUrl;
                        weiboMessage.mediaObject = mediaObject;

                        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                        request.transaction = String.valueOf(System.currentTimeMillis());
                        request.multiMessage = weiboMessage;

                        AuthInfo mAuthInfo = new AuthInfo(ShareUtil.context, "YOUR_WEIBO_APP_KEY",
                                "https://api.weibo.com/oauth2/default.html", "");
                        // A saved access token is passed when one exists; otherwise an empty token
                        // is sent.
                        Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(ShareUtil.context);
                        String token = "";
                        if (mAccessToken != null){
                            token = mAccessToken.getToken();
                        }
                        // This cast throws ClassCastException for a non-Activity context. The
                        // catch below then closes the menu with a message.
                        weiboShareAPI.sendRequest((Activity)ShareUtil.context, request, mAuthInfo, token, new WeiboAuthListener() {
                            @Override
                            public void onComplete(Bundle bundle) {
                            }

                            @Override
                            public void onWeiboException(WeiboException e) {

                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        menuDialog.dismiss();
                    } else {
                        ToastUtils.show(ShareUtil.context, "未安装微博客户端");
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.show(ShareUtil.context, "分享失败");
                    menuDialog.dismiss();
                }
            } else if ("wechat_plugin".equals(pluginInfo.mPluginKey)){
                IWXAPI api = WXAPIFactory.createWXAPI(ShareUtil.context, "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = ShareUtil.shareModel.link;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = ShareUtil.shareModel.title;
                msg.description = ShareUtil.shareModel.text;
                Bitmap thumb = imageBitmap;
                msg.setThumbImage(thumb);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = makeUniqueId("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                menuDialog.dismiss();
            } else {
                // The registered plugin handles the share; the menu closes only if that plugin
                // reports finish or failure through ShareCallbackAdapter.
                shareFramework.share(pluginInfo.mPluginKey, ShareUtil.shareInfo, ShareUtil.context, new ShareCallbackAdapter());
            }
        }
    };

    /**
     * Builds and shows a new menu for model, replacing the previous one in the static fields.
     * Order matters here: context is set before the plugins are registered, pluginInfos is loaded
     * before the grid adapter is attached, and prepareShareInfo needs context to load the default
     * icon.
     */
    public static void show(Context activityContext, ShareModel model){
        menuDialog = new ShareMenuDialog(activityContext);
        menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check stops a late dismiss of an older dialog from clearing state
                // that a newer show() has already set.
                if (dialog == menuDialog) {
                    menuDialog = null;
                    dismissView = null;
                    ShareUtil.context = null;
                }
            }
        });
        ShareUtil.context = activityContext;
        shareModel = model;
        registerPlugins(ShareUtil.context);
        // Plugin infos are refreshed against the current context before the list is copied into
        // pluginInfos.
        shareFramework.updatePluginInfos(ShareUtil.context);
        pluginInfos = shareFramework.getPluginInfos();
        GridView gridView = (GridView) menuDialog.findViewById(R.id.share_menu_grid);
        dismissView = (TextView) menuDialog.findViewById(R.id.dismiss);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(itemClickListener);
        // Runs after the grid is wired and before the dialog appears, so the image download
        // overlaps with the menu opening.
        prepareShareInfo();
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
            }
        });
        menuDialog.show();
    }

    private static ShareMenuDialog menuDialog ;

    private static TextView dismissView;

    /**
     * Creates a new ShareInfo and the default bitmap. With a null model, shareInfo keeps only its
     * defaults and no download starts.
     */
    private static void prepareShareInfo(){
        shareInfo = new ShareInfo();
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_app_share);
        defaultBitmap = Bitmap.createScaledBitmap(defaultBitmap, 200, 200, false);
        if (shareModel != null){
            shareInfo.mTitle = shareModel.title;
            shareInfo.mContent = shareModel.text;
            shareInfo.mUrl = shareModel.link;
            shareInfo.mMessageType = 3;
            String imageUrl = TextUtils.isEmpty(shareModel.imageUrl)
                    ? "https://cdn.example/share-default-200-200.png"
                    : shareModel.imageUrl.startsWith("http:") || shareModel.imageUrl.startsWith("https:")
                    ? shareModel.imageUrl : "https:" + shareModel.imageUrl;
            shareInfo.mImageUrl = imageUrl;
            downloadImage(shareInfo);
        }
    }

    /**
     * PNG is lossless, so the quality value 100 does not change the output; this produces the
     * thumbData byte array for Weibo.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bytes = stream.toByteArray();
        return bytes;
    }

    /**
     * Appends the current time in milliseconds to type, or returns the time alone when type is
     * null; two calls in the same millisecond give the same id.
     */
    static String makeUniqueId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Only finish and failure close the menu. The null checks cover a callback that arrives after
     * the dialog has already been dismissed and cleared.
     */
    static class ShareCallbackAdapter implements IShareCallback {
        @Override
        public void onSharePrepare() {
        }

        @Override
        public void onShareStart() {
        }

        @Override
        public void onShareFinish() {
            if (menuDialog != null) {
                menuDialog.dismiss();
            }
        }

        @Override
        public void onShareFail(int i) {
            if (menuDialog != null) {
                menuDialog.dismiss();
            }
        }
    }

    /**
     * Creates a new framework on every show(), so no plugins carry over from earlier menus. It
     * registers seven plugins, each anonymous subclass supplying the app id or key its plugin
     * needs.
     */
    private static void registerPlugins(Context context) {
        shareFramework = new ShareFrameworkService();
        shareFramework.registerSharePlugin(new WeChatSharePlugin() {
            @Override
            public String getAppId() {
                return "YOUR_WECHAT_APP_ID";
            }
        });
        shareFramework.registerSharePlugin(new WeChatTimelineSharePlugin() {
            @Override
            public String getAppId() {
                return "YOUR_WECHAT_APP_ID";
            }
        });
        shareFramework.registerSharePlugin(new QQSharePlugin(){
            @Override
            public String getAppId() {
                return "YOUR_QQ_APP_ID";
            }
        });
        WeiboSharePlugin weiboSharePlugin = new WeiboSharePlugin() {
            @Override
            public String getAppKey() {
                return "YOUR_WEIBO_APP_KEY";
            }

            @Override
            public String getRedirectUrl() {
                return "https://api.weibo.com/oauth2/default.html";
            }

            @Override
            public String getScope() {
                // Comma-separated OAuth scopes handed to the framework's Weibo plugin.
                return "email,direct_messages_read,direct_messages_write," +
                        "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                        "follow_app_official_microblog," + "invitation_write";
            }
        };
        shareFramework.registerSharePlugin(weiboSharePlugin);
        shareFramework.registerSharePlugin(new WangxinSharePlugin(){
            @Override
            public String getAppId() {
                return "YOUR_WANGXIN_APP_ID";
            }
        });
        shareFramework.registerSharePlugin(new DingTalkSharePlugin() {
            @Override
            public String a() {
                return "YOUR_DINGTALK_APP_ID";
            }
        });
        shareFramework.registerSharePlugin(new CopySharePlugin());
    }

    /**
     * Reads pluginInfos live, so it shows no rows until show() loads the list. getItem returns
     * null and getItemId returns 0, so the click listener indexes pluginInfos itself.
     */
    public static ListAdapter gridAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return pluginInfos == null ? 0 : pluginInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when none is recycled, and its views are kept in a ViewHolder
            // tag so later rebinding skips findViewById.
            if (convertView == null){
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                convertView = layoutInflater.inflate(R.layout.share_item_layout, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.plugin_name);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.plugin_image);
                convertView.setTag(viewHolder);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            SharePluginInfo pluginInfo = pluginInfos.get(position);
            if (pluginInfo != null){
                // A key with no matching icon gives 0, and setImageResource(0) leaves the icon
                // view empty.
                int plugIcon = getPluginIcon(pluginInfo.mPluginKey);
                viewHolder.iconView.setImageResource(plugIcon);
                viewHolder.nameView.setText(pluginInfo.mName);
            }
            return convertView;
        }
    };

    /**
     * Maps the seven known plugin keys to their drawables; any other key returns 0.
     */
    private static int getPluginIcon(String pluginKey){
        if ("wechat_plugin".equals(pluginKey)){
            return R.drawable.wechat_share_icon;
        } else if ("wechat_timeline_plugin".equals(pluginKey)){
            return R.drawable.pengyouquan_share;
        } else if ("qq_plugin".equals(pluginKey)){
            return R.drawable.qq_share;
        } else if ("weibo_plugin".equals(pluginKey)){
            return R.drawable.weibo_share;
        } else if ("wangxin_plugin".equals(pluginKey)){
            return R.drawable.wangwang_share;
        } else if ("dingtalk_plugin".equals(pluginKey)){
            return R.drawable.dingding_share;
        } else if ("copy_plugin".equals(pluginKey)){
            return R.drawable.copy_share;
        }
        return 0;
    }

    static class ViewHolder{
        public TextView nameView;
        public ImageView iconView;
    }

    /**
     * Runs DownImageTask with the static context; the task writes the scaled bitmap back onto this
     * same ShareInfo, which the click listener reads.
     */
    public static void downloadImage(ShareInfo shareInfo){
        DownImageTask task = new DownImageTask(context, shareInfo.mImageUrl, shareInfo);
        task.execute();
    }

}
