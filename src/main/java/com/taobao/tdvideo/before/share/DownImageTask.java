/*
 * Downloads a share image in the background into the app cache directory and decodes it. It then
 * stores a 180x180 copy on the given ShareInfo as mImageBitmap. ShareUtil starts it with execute()
 * and reads mImageBitmap later, when a target is tapped, falling back to its default bitmap if the
 * download has not finished or has failed. onPostExecute adds nothing to the base call, so the
 * result reaches callers only through the ShareInfo field.
 */
package com.taobao.tdvideo.before.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.android.shareframework.data.ShareInfo;
import com.sina.weibo.sdk.net.HttpManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DownImageTask extends AsyncTask {
	
	Context context;
	
	String imageUrl;
	
	ShareInfo shareInfo ;
	
	public DownImageTask(Context context,String imageUrl,ShareInfo shareInfo){
		this.context = context ;
		this.imageUrl = imageUrl ;
		this.shareInfo = shareInfo ;
	}
	
	protected Bitmap decodeImage(Object[] params) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(imageUrl)) {
			// Only URLs beginning with http are fetched, and that test already covers https; any
			// other string leaves the bitmap null.
			if((imageUrl.toLowerCase().startsWith("http") || imageUrl.toLowerCase().startsWith("https"))){
				String storePath = context.getCacheDir().toString();
				
				String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
				
				String fileDstPath  = storePath+"/"+fileName ;
				File f = new File(fileDstPath);
				// A stale copy is removed first, so a file left over from an earlier download
				// cannot be decoded in place of this one.
				if(f.exists()){
					f.delete();
				}
				
				String result = "" ;

				try {
					result = HttpManager.downloadFile(context, imageUrl, storePath, fileName);
					// retry once if the file did not land at the expected path
					if(!result.equalsIgnoreCase(fileDstPath)){
						if(f.exists()){
							f.delete();
						}
						result = HttpManager.downloadFile(context, imageUrl, storePath, fileName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The path returned by downloadFile must equal the expected cache path, ignoring
				// case; if both attempts miss or an exception is thrown, nothing is decoded.
				if(result.equalsIgnoreCase(fileDstPath)){
					FileInputStream in = null;
					try {
					
						in = new FileInputStream(fileDstPath);
						bitmap = BitmapFactory.decodeStream(in);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				if(bitmap == null){
					return  bitmap ;
				}
				// Scaled to 180x180 without filtering and without keeping the aspect ratio; the
				// task itself returns the full-size bitmap.
				this.shareInfo.mImageBitmap = Bitmap.createScaledBitmap(bitmap, 180, 180, false);
			}
		}
		return bitmap;
	}
	
	
	@Override
	protected Object doInBackground(Object[] params) {
		return decodeImage(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
	};

}
