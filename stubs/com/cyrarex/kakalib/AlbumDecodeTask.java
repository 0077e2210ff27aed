/* Stand-in for the kaka scan SDK's album decode task: loads the picture file, decodes it with the
 * album flow off the UI thread and reports back to the controller. */
package com.cyrarex.kakalib;

import android.graphics.Bitmap;

import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.util.KaKaLibUtils;

class AlbumDecodeTask extends DecodeTask {
    final String path;

    AlbumDecodeTask(KakaLibScanController controller, String path) {
        super(controller, null, controller.getmAlbumDecodeFlow());
        this.path = path;
    }

    @Override
    KakaLibImageWrapper picture() throws Exception {
        Bitmap bitmap = KaKaLibUtils.getChapedBitmap(path, Bitmap.CompressFormat.JPEG, 1024, 1024, true, 90, false);
        if (bitmap == null) {
            throw new Exception("cannot read " + path);
        }
        return new KakaLibImageWrapper(bitmap);
    }
}
