/*
 * Downloads a share image into the app cache directory on a background thread, decodes it, and
 * writes a 180x180 scaled copy into the ShareInfo given to the constructor, where the share menu's
 * click handler later reads it as the thumbnail. The constructor captures the context, URL and
 * target ShareInfo, and execute() runs doInBackground, which hands off to loadBitmap. An empty or
 * non-http URL, a download that does not land at the expected cache path, or a file that cannot be
 * decoded all leave mImageBitmap untouched and give a null result.
 */
package com.taobao.tdvideo.ui.share;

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
    ShareInfo shareInfo;


    @Override
    protected Object doInBackground(Object[] objects) {
        // The execute() arguments are passed along, but loadBitmap reads only the fields set in
        // the constructor.
        return this.loadBitmap(objects);
    }

    public DownImageTask(Context context, String imageUrl, ShareInfo shareInfo) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.shareInfo = shareInfo;
    }

    protected Bitmap loadBitmap(Object[] objects) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        // The check ignores case, and any URL starting with "http" also covers "https". Relative
        // paths and other schemes return null here.
        if (!(imageUrl.toLowerCase().startsWith("http") || imageUrl.toLowerCase().startsWith("https"))) {
            return null;
        }

        //图片最终存储目录
        String floder = context.getCacheDir().toString();
        //图片名称
        String fileName = this.imageUrl.substring(this.imageUrl.lastIndexOf('/') + 1);
        //图片最终存储路径
        String resultPath = floder + "/" + fileName;
        File resultFile = new File(resultPath);
        // Removing any earlier copy first means the file decoded below can only come from this
        // download.
        if (resultFile.exists()) {
            resultFile.delete();
        }

        // Starting from an empty string means a thrown download leaves a path that fails the check
        // below, so the method returns null.
        String temPath = "";
        try {
            // 首次加载图片
            temPath = HttpManager.downloadFile(context, imageUrl, floder, fileName);
            // 第一次加载的图片路径与最终图片路径不符合，则第二次加载
            if (!temPath.equalsIgnoreCase(resultPath)) {
                if (resultFile.exists()) {
                    resultFile.delete();
                }
                // 重新加载
                temPath = HttpManager.downloadFile(context, imageUrl, floder, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!temPath.equalsIgnoreCase(resultPath)) {
            return null;
        }

        Bitmap bitmap = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(resultPath);
            // decodeStream gives null when the bytes are not a decodable image, which is handled
            // below.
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

        if (bitmap == null) {
            return null;
        }else{
            // The image is scaled to exactly 180x180 whatever its aspect ratio. Only this copy
            // goes into shareInfo; the full-size bitmap is the task result.
            shareInfo.mImageBitmap = Bitmap.createScaledBitmap(bitmap, 180, 180, false);
            return bitmap;
        }

    }

    @Override
    protected void onPostExecute(Object bitmap) {
        super.onPostExecute(bitmap);
    }
}
