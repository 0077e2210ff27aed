/*
 * Builds and drives the share menu entirely from static state. show() stores the context and
 * model, registers the share plugins, fills the grid from the framework's plugin list, prepares a
 * ShareInfo and starts the thumbnail download, then opens the dialog. A tap sends WeChat session
 * and timeline shares and Weibo shares straight through their SDKs, and every other plugin key
 * goes through the share framework with a callback that closes the menu. The adapter, click
 * listener and callback all read the static fields, so show() must run first, and dismissing the
 * current dialog clears the menu, cancel view and context.
 */
package com.taobao.tdvideo.ui.share;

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
import com.taobao.tdvideo.core.utils.ToastUtils;
import com.taobao.tdvideo.ui.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ShareUtil {
    /**
     * Set by show() and reset to null when the dialog that show() opened is dismissed; the
     * adapter, click handler and image download all read it.
     */
    public static Context context;
    /**
     * Model from the latest show(); prepareShareInfo trims its title and text in place.
     */
    private static ShareModel shareModel;
    /**
     * A new instance is created on every show() by registerPlugins.
     */
    private static IShareFramework shareFramework;
    /**
     * Grid positions index straight into this list, in both the adapter and the click handler.
     */
    public static List<SharePluginInfo> pluginInfos;
    //分享菜单
    private static ShareMenuDialog menuDialog;
    //取消按钮
    private static TextView cancelView;
    //分享对象
    private static ShareInfo shareInfo;
    //默认图片
    private static Bitmap defaultBitmap;

    /**
     * Used only for plugins shared through the framework; it closes the menu on finish or failure
     * and does nothing on prepare or start.
     */
    static class ShareCallbackAdapter implements IShareCallback {
        @Override
        public void onSharePrepare() {
        }

        @Override
        public void onShareStart() {
            //share start
        }

        @Override
        public void onShareFinish() {
            //share finish
            //dismiss share menu when share finish
            if (menuDialog != null) {
                menuDialog.dismiss();
            }
        }

        @Override
        public void onShareFail(int i) {
            //share fail
            //dismiss share menu when share fail
            if (menuDialog != null) {
                menuDialog.dismiss();
            }
        }
    }


    private static AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid adapter draws from the same list, so the tapped position maps to the same
            // plugin.
            SharePluginInfo pluginInfo = pluginInfos.get(position);
            Bitmap bitmap = shareInfo.mImageBitmap;
            // Falls back to the default icon until DownImageTask has stored the scaled image.
            if (bitmap == null) {
                bitmap = defaultBitmap;
            } else {
                bitmap = shareInfo.mImageBitmap;
            }
            // The timeline and session branches build the same web page message and differ only in
            // the scene they send it to.
            if ("wechat_timeline_plugin".equals(pluginInfo.mPluginKey)) {
                // A new API object is created and registered on every tap.
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareModel.link;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareModel.title;
                msg.description = shareModel.text;
                msg.setThumbImage(bitmap);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The type is joined with the current milliseconds, so each tap gets a distinct
                // transaction such as "webpage" followed by a timestamp.
                req.transaction = buildTransactionId("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
                // The menu closes as soon as the request is handed to WeChat, without waiting for
                // a result.
                menuDialog.dismiss();
            } else if ("weibo_plugin".equals(pluginInfo.mPluginKey)) {
                try {
                    IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
                    mWeiboShareAPI.registerApp();
                    // Without the Weibo app a toast is shown and the menu stays open.
                    if (!mWeiboShareAPI.isWeiboAppInstalled()) {
                        ToastUtils.show(context, "未安装微博客户端");
                    } else {
                        WeiboMultiMessage message = new WeiboMultiMessage();//初始化WeiboMessage实体

                        ImageObject imageObject = new ImageObject();//初始化一个ImageObject对象
                        imageObject.setImageObject(bitmap);
                        message.imageObject = imageObject;

                        WebpageObject mediaObject = new WebpageObject();
                        mediaObject.identify = Utility.generateGUID();
                        mediaObject.title = shareModel.title;
                        mediaObject.description = shareModel.text;
                        // The web page thumbnail is always the default icon, while the attached
                        // image may be the downloaded one.
                        mediaObject.thumbData = toPngBytes(defaultBitmap);
                        // mUrl was copied from shareModel.link in prepareShareInfo, so this
                        // matches the WeChat link.
                        mediaObject.actionUrl = shareInfo.mUrl;
                        message.mediaObject = mediaObject;
                        // 初始化SendMultiMessageToWeibo对象
                        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                        //用当前时间作为请求标识
                        request.transaction = String.valueOf(System.currentTimeMillis());
                        //这里填入要分享的Message
                        request.multiMessage = message;
                        AuthInfo authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "");
                        // With no stored token an empty string is passed; the AuthInfo goes with
                        // the request in either case.
                        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
                        String token = "";
                        if (accessToken != null) {
                            token = accessToken.getToken();
                        }
                        // The cast needs show() to have received an Activity. A ClassCastException
                        // here is caught below, and the menu is then closed with a message.
                        mWeiboShareAPI.sendRequest((Activity)context, request, authInfo, token, new WeiboAuthListener() {

                            @Override
                            public void onWeiboException( WeiboException exception ) {
                            }

                            @Override
                            public void onComplete( Bundle bundle ) {
                            }

                            @Override
                            public void onCancel() {
                                //取消
                            }
                        });
                        menuDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(context, "分享失败");
                    menuDialog.dismiss();
                }
            } else if ("wechat_plugin".equals(pluginInfo.mPluginKey)) {
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareModel.link;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareModel.title;
                msg.description = shareModel.text;
                msg.setThumbImage(bitmap);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransactionId("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                menuDialog.dismiss();
            } else {
                // Every other key, including QQ, Wangxin, DingTalk and copy, goes through the
                // framework, and the menu stays open until the callback reports finish or failure.
                shareFramework.share(pluginInfo.mPluginKey, shareInfo, context, new ShareCallbackAdapter());
            }
        }
    };

    /**
     * Encodes the bitmap as PNG into memory; PNG is lossless, so the quality value of 100 has no
     * effect.
     */
    public static byte[] toPngBytes(Bitmap bitmap){
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

        byte[] result = output.toByteArray();

        return result;
    }


    public static void show(Context ctx, ShareModel model) {

        // A new dialog is made on every call. The listener compares the dismissed dialog with the
        // current one, so closing an older dialog does not clear state that belongs to a newer
        // one.
        menuDialog = new ShareMenuDialog(ctx);
        menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == menuDialog) {
                    menuDialog = null;
                    cancelView = null;
                    context = null;
                }
            }
        });
        // The context must be stored before registerPlugins, the adapter and prepareShareInfo,
        // since all of them read it.
        context = ctx;
        shareModel = model;
        registerPlugins(context);
        // The list is refreshed before being read, and the adapter and click handler both index
        // this same list.
        shareFramework.updatePluginInfos(context);
        pluginInfos = shareFramework.getPluginInfos();
        GridView grid = (GridView) menuDialog.findViewById(R.id.share_menu_grid);
        cancelView = (TextView) menuDialog.findViewById(R.id.dismiss);
        // The adapter is one shared static that reads pluginInfos and context whenever it draws.
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(itemClickListener);
        // This runs after context and shareModel are set because it reads both, and it starts the
        // image download.
        prepareShareInfo();
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
            }
        });
        menuDialog.show();
    }


    /**
     * Makes a fresh ShareInfo and the default thumbnail on every show(). When shareModel is null,
     * the ShareInfo stays empty and no download starts, but defaultBitmap is still set.
     */
    private static void prepareShareInfo() {
        shareInfo = new ShareInfo();
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_app_share);
        defaultBitmap = Bitmap.createScaledBitmap(defaultBitmap, 200, 200, false);
        if (null != shareModel) {
            // A 250-character title keeps its first 200 characters; empty or shorter values pass
            // unchanged. The caller's model is changed in place.
            if (!TextUtils.isEmpty(shareModel.title) && shareModel.title.length() > 200) {
                shareModel.title = shareModel.title.substring(0, 200);
            }
            if (!TextUtils.isEmpty(shareModel.text) && shareModel.text.length() > 200) {
                shareModel.text = shareModel.text.substring(0, 200);
            }
            shareInfo.mTitle = shareModel.title;
            shareInfo.mContent = shareModel.text;
            shareInfo.mUrl = shareModel.link;
            //set message type as url as default;
            shareInfo.mMessageType = 3;
            String imageUrl = TextUtils.isEmpty(shareModel.imageUrl) ? "https://images.example/tfs/default-share-200-200.png" :
                    ((shareModel.imageUrl.startsWith("http:") || shareModel.imageUrl.startsWith("https:")) ? shareModel.imageUrl : "https:" + shareModel.imageUrl);
            shareInfo.mImageUrl = imageUrl;
            // The download runs asynchronously, so this returns before mImageBitmap is set.
            downloadImage(shareInfo);
        }
    }


    static String buildTransactionId(String type) {
        // A null type gives just the millisecond count; otherwise the type comes first, as in
        // "webpage" plus the millis.
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis());
    }

    /**
     * Replaces the framework with a new instance and registers each plugin, passing in app IDs and
     * keys through overridden getters. The context parameter is not used here.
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
        shareFramework.registerSharePlugin(new QQSharePlugin() {
            @Override
            public String getAppId() {
                return "YOUR_QQ_APP_ID";
            }
        });
        // Besides its key, the Weibo plugin supplies the default OAuth redirect URL and the
        // permission scope for its login.
        final WeiboSharePlugin weiboPlugin = new WeiboSharePlugin() {
            @Override
            public String getAppKey() {
                return "YOUR_WEIBO_APP_KEY";
            }

            /*
             * Redirect_URI
             *
             * 应用回传地址，使用默认地址
             *
             * Scope
             *
             * 应用权限范围
             */

            @Override
            public String getRedirectUrl() {
                return "https://api.weibo.com/oauth2/default.html";
            }

            @Override
            public String getScope() {
                return "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog,invitation_write";
            }

        };

        shareFramework.registerSharePlugin(weiboPlugin);
        shareFramework.registerSharePlugin(new WangxinSharePlugin() {
            @Override
            public String getAppId() {
                return "YOUR_WANGXIN_APP_ID";
            }
        });
        shareFramework.registerSharePlugin(new DingTalkSharePlugin() {
            @Override
            public String getAppId() {
                return "YOUR_DINGTALK_APP_ID";
            }
        });
        // The copy plugin is registered without any app credentials.
        shareFramework.registerSharePlugin(new CopySharePlugin());
    }


    /**
     * getItem and getItemId are not used, because the click handler looks plugins up by position.
     */
    public static ListAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Before the first show() the list is null and the grid shows nothing.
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
            if (convertView == null) {
                // Rows are inflated with the static context and no parent, then reused through the
                // holder stored in the tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.share_item_layout, null);
                ItemViewHolder viewHolder = new ItemViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.plugin_name);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.plugin_image);
                convertView.setTag(viewHolder);
            }

            ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
            SharePluginInfo pluginInfo = pluginInfos.get(position);
            if (pluginInfo != null) {
                holder.iconView.setImageResource(getPluginIcon(pluginInfo.mPluginKey));
                holder.nameView.setText(pluginInfo.mName);
            }
            return convertView;
        }
    };
    static class ItemViewHolder {
        public TextView nameView;
        public ImageView iconView;
    }

    /**
     * Maps each known plugin key to its icon, and returns 0 for any key not listed here.
     */
    private static int getPluginIcon(String pluginKey) {
        if ("wechat_plugin".equals(pluginKey)) {
            return R.drawable.wechat_share_icon;
        }
        if ("wechat_timeline_plugin".equals(pluginKey)) {
            return R.drawable.pengyouquan_share;
        }
        if ("qq_plugin".equals(pluginKey)) {
            return R.drawable.qq_share;
        }
        if ("weibo_plugin".equals(pluginKey)) {
            return R.drawable.weibo_share;
        }
        if ("wangxin_plugin".equals(pluginKey)) {
            return R.drawable.wangwang_share;
        }
        if ("dingtalk_plugin".equals(pluginKey)) {
            return R.drawable.dingding_share;
        }
        if ("copy_plugin".equals(pluginKey)) {
            return R.drawable.copy_share;
        }
        return 0;
    }
    /**
     * The static context must already be set by show(), because the task uses it to reach the
     * cache directory.
     */
    public static void downloadImage(ShareInfo shareInfo) {
        new DownImageTask(context, shareInfo.mImageUrl, shareInfo).execute();
    }


}
