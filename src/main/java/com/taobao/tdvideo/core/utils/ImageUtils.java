/*
 * Saves a bitmap as a JPEG under the external storage directory and registers it with the media
 * gallery, and reads the rotation recorded in a photo's EXIF orientation tag. Both methods catch
 * IOException and return false or 0 instead of throwing.
 */
package com.taobao.tdvideo.core.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 *
 */
public class ImageUtils {

    /**
     * 保存到相册
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        boolean isSave = false;
        // 首先保存图片
        String storePath =  Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tdvideo";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            // mkdir creates only this last folder, so the external storage root must already
            // exist.
            appDir.mkdir();
        }
        // The file is named from the current time in milliseconds plus the .jpg extension.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean compressed;
            try {
                //通过io流保存到本地
                compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
            } finally {
                // The finally block closes the stream even when compress or flush throws, before
                // the IOException reaches the outer catch.
                fos.close();
            }
            //把文件插入到系统图册
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), "", "");
            //保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(file);
            // The scan broadcast asks the media scanner to index the saved file itself.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // Set only after every step has run without an IOException; any exception leaves it
            // false.
            isSave = compressed;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSave;
    }

    /**
    * @return 返回图片的摆放角度 0，90，180，270
     */
    public static int getExifRotation(String filePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            // A missing tag defaults to ORIENTATION_NORMAL, which maps to 0 below.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                // All other values, including the mirrored orientations, report 0.
                default:
                    degree = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
}
