/* Stand-in for the downloader library (not served by any registry): the service the app starts at
 * launch; each start lets the downloader pick up unfinished downloads (e.g. after a restart). The
 * downloads themselves run on the downloader's own threads. */
package com.gary.android.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Downloader.getInstance(this).schedule();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
