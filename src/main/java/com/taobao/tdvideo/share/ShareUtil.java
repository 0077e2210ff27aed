/*
 * Shows a bottom share menu that lists the registered share plugins and shares a ShareModel
 * through the one the user picks. CreateShareMenu must run first, because it fills the static
 * state (context, model, framework, plugin list, dialog) that the grid adapter and click listener
 * read. A WeChat timeline pick goes straight to the WeChat SDK, and every other plugin goes
 * through IShareFramework.share, whose callback closes the dialog. Because the state is static,
 * each new menu overwrites the previous one.
 */
package com.taobao.tdvideo.share;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.alibaba.android.shareframework.IShareFramework;
import com.alibaba.android.shareframework.ShareFrameworkService;
import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.qq.QQSharePlugin;
import com.alibaba.android.shareframework.plugin.wechat.WeChatSharePlugin;
import com.alibaba.android.shareframework.plugin.wechat.WeChatTimelineSharePlugin;
import com.taobao.tdvideo.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ShareUtil {
	
	/**
	 * Static state shared by the adapter, listener and callback, overwritten on every
	 * CreateShareMenu call.
	 */
	public static Context mContext;
	public static List<SharePluginInfo> mList;
	private static IShareFramework mShareFramework;
	private static ShareMenuDialog mDialog;
	private static TextView menuDismiss;
	private static ShareModel modelItem;

	@SuppressWarnings("static-access")
	public static void CreateShareMenu(Context context, ShareModel model){
		mDialog = new ShareMenuDialog(context);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The identity check keeps a late dismissal of an older dialog from clearing a
				// newer menu's state. modelItem and mList are left as they are.
				if (dialog == mDialog) {
					mDialog = null;
					menuDismiss = null;
					mContext = null;
				}
			}
		});
		mContext = context;
		modelItem = model;
		// Plugins are registered on a new ShareFrameworkService each time. This must happen before
		// updatePluginInfos, which also relies on mContext being set just above.
		initSharePlugins(context);
		mShareFramework.updatePluginInfos(mContext);
		mList = mShareFramework.getPluginInfos();
		
		GridView gridView = (GridView) mDialog.findViewById(R.id.share_menu_grid);
		menuDismiss = (TextView) mDialog.findViewById(R.id.dismiss);
		// The adapter reads mList, so the list has to be loaded before it is attached.
		gridView.setAdapter(mListAdapter);
		gridView.setOnItemClickListener(onItemClickListener);
		
		menuDismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		
		mDialog.show();
	}
	
	private static AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            ShareInfo shareInfo = new ShareInfo();
            // The thumbnail is always share_weixin_icon scaled to 100x100, whatever the model's
            // image is.
            Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_weixin_icon), 100, 100, false);
            
            // position indexes mList in the same order the adapter displays it.
            SharePluginInfo pluginInfo = mList.get(position);
            // With no model, a click does nothing and the dialog stays open.
            if (modelItem != null){
            	shareInfo.mTitle = modelItem.title;
	            shareInfo.mContent = modelItem.text;
	            shareInfo.mUrl = modelItem.link;
	            // A null or empty imageUrl falls back to DEFAULT_URL.
	            shareInfo.mImageUrl = TextUtils.isEmpty(modelItem.imageUrl) ? Constants.DEFAULT_URL : modelItem.imageUrl;

	            // Timeline sharing bypasses the framework. The dialog is closed right after
	            // sendReq, without waiting for a result.
	            if ("wechat_timeline_plugin".equals(pluginInfo.mPluginKey)) {
					IWXAPI api = WXAPIFactory.createWXAPI(mContext, Constants.WEIXIN_APPID, true);
					api.registerApp(Constants.WEIXIN_APPID);
					
					WXWebpageObject localWXWebpageObject = new WXWebpageObject();
					localWXWebpageObject.webpageUrl = modelItem.link;
					WXMediaMessage msg = new WXMediaMessage(localWXWebpageObject);
					msg.title = modelItem.title;
					msg.description = modelItem.text;
					msg.thumbData = Bitmap2Bytes(bitmap);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// For example, a current time of 1234 gives the transaction "img1234".
					req.transaction = buildTransaction("img");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					api.sendReq(req);
					mDialog.dismiss();
				} else {
					shareInfo.mImageUrl = TextUtils.isEmpty(modelItem.imageUrl) ? Constants.DEFAULT_URL : modelItem.imageUrl;
		            // Each share gets a new callback, which closes the dialog when the share
		            // finishes or fails.
		            mShareFramework.share(pluginInfo.mPluginKey, shareInfo, mContext, new IShareCallbackImpl());
				}
	            
            }
        }
    };

	public static ListAdapter mListAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Reports 0 rows until a plugin list has been loaded.
            return mList == null ? 0 : mList.size();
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
            ItemViewSet viewSet = null;
            // A row is inflated only once, and its views are cached in an ItemViewSet tag. The tag
            // is read back below for both new and recycled rows.
            if (convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.share_item_layout, null);
                viewSet = new ItemViewSet();
                viewSet.nameTv = (TextView) convertView.findViewById(R.id.plugin_name);
                viewSet.iconIv = (ImageView) convertView.findViewById(R.id.plugin_image);
                convertView.setTag(viewSet);
            }

            viewSet = (ItemViewSet) convertView.getTag();
            SharePluginInfo entry = mList.get(position);
            // A null entry is skipped and its row is not bound.
            if (entry != null) {
                viewSet.iconIv.setImageResource(entry.mIconResource);
                viewSet.nameTv.setText(entry.mName);
            }
            return convertView;
        }
    };
    
    public static byte[] Bitmap2Bytes(Bitmap bm) {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        // PNG is lossless, so the quality value of 100 has no effect on the output size.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
        return baos.toByteArray();  
    }
    
    static String buildTransaction(final String type) {
        // A null type yields only the millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Registers the QQ, WeChat and WeChat timeline plugins, each overriding getAppId. Both WeChat
     * plugins use WEIXIN_APPID.
     */
    private static void initSharePlugins(Context context) {
        mShareFramework = new ShareFrameworkService();
        mShareFramework.registerSharePlugin(new QQSharePlugin() {
            @Override
            public String getAppId() {
                return Constants.QQ_APPID;
            }
        });
        mShareFramework.registerSharePlugin(new WeChatSharePlugin() {
            @Override
            public String getAppId() {
                return Constants.WEIXIN_APPID;
            }
        });
        mShareFramework.registerSharePlugin(new WeChatTimelineSharePlugin() {
            @Override
            public String getAppId() {
                return Constants.WEIXIN_APPID;
            }
        });
    }
	
	/**
	 * Prepare and start do nothing. Finish and fail both close the dialog, and the null check
	 * covers the case where the dismiss listener has already cleared mDialog.
	 */
	static class IShareCallbackImpl implements IShareCallback {
		
		@Override
		public void onSharePrepare() {
			
		}

		@Override
		public void onShareStart() {
			
		}

		@Override
		public void onShareFinish() {
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}

		@Override
		public void onShareFail(int retCode) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}
		
	}
	
	/**
	 * Row view holder, stored as the tag of each grid item view.
	 */
	static class ItemViewSet {
        public ImageView iconIv;
        public TextView nameTv;
    }

}
