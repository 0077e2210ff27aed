/*
 * Implements ImageBinder on top of ImagePool, queueing requested URLs for the ImageGroupImp
 * created in each constructor. downloadImg appends to urlList, the group's scheduleNext pulls
 * entries from the downloadIndex cursor, and finished or cancelled URLs leave through obtainProxy.
 * While paused, setImageDrawableDelay parks view-to-URL pairs in pendingViewImages and blanks the
 * view, and resumeDownload replays and clears them. Drawables come from ImagePool handlers and go
 * back to the pool in releaseDrawable.
 */
package android.taobao.imagebinder;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.taobao.util.TaoLog;
import android.widget.ImageView;

import com.taobao.tao.imagepool.BitmapConvertor;
import com.taobao.tao.imagepool.BitmapCreator;
import com.taobao.tao.imagepool.ImageHandler;
import com.taobao.tao.imagepool.ImagePool;
import com.taobao.tao.imagepool.utility.TBDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImagePoolBinder extends ImageBinder {
	ImageGroupImp imageGroup;
	/**
	 * URL to BitmapCreator, read by the group's scheduleNext and written under the urlList lock.
	 */
	Map creators = new HashMap();
	/**
	 * Entries of urlList before this index have been handed to the pool and await a result; those
	 * from it onward are still waiting.
	 */
	int downloadIndex = 0;
	boolean paused = false;
	private int cachePolicy;
	/**
	 * Keyed by view, so a newer delayed request for the same view replaces the older URL.
	 */
	private ConcurrentHashMap pendingViewImages = new ConcurrentHashMap(16);
	ArrayList urlList = new ArrayList();

	public ImagePoolBinder(int type, String groupName, Application app,
			int capacity, int cachePolicy) {
		super(type, app);
		this.cachePolicy = cachePolicy;
		imageGroup = new ImageGroupImp(this, groupName, app, capacity,
				cachePolicy);
	}

	public ImagePoolBinder(String groupName, Application app, int capacity,
			int cachePolicy) {
		this(groupName, app, capacity, cachePolicy, null);

	}

	public ImagePoolBinder(String groupName, Application app, int capacity,
			int cachePolicy, BitmapConvertor convertor) {
		super(0, app, convertor);
		this.cachePolicy = cachePolicy;
		imageGroup = new ImageGroupImp(this, groupName, app, capacity,
				cachePolicy);
	}

	public ImagePoolBinder(int type, String groupName, Application app,
			int capacity, int cachePolicy, BitmapConvertor convertor) {
		super(type, app, convertor);
		this.cachePolicy = cachePolicy;
		imageGroup = new ImageGroupImp(this, groupName, app, capacity,
				cachePolicy);
	}

	void obtainProxy(String url) {

		// Callers hold the urlList lock. Removing an entry before the cursor decrements it: queue
		// [a,b,c] with cursor 2, minus a, gives [b,c] with cursor 1, still pointing at c. An
		// absent URL changes nothing.
		int index = urlList.indexOf(url);
		if (index < downloadIndex && index != -1) {
			downloadIndex--;
		}
		if (index != -1) {
			try {
				urlList.remove(index);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void cancelDownload(String url) {
		TaoLog.Logd("ImagePoolBinder", "cancelDownload:" + url);
		ImagePool.instance().cancelLoad(url);
		synchronized (urlList) {
			obtainProxy(url);
		}
	}

	@Override
	protected void clearCache() {
		if (imageGroup.getCachePolicy() == 0) {
			ImagePool.instance().clearCache(0);
		}
	}

	@Override
	public void destroy() {
		imageGroup.destroy();
		pendingViewImages.clear();
		recycle();
	}

	@Override
	protected void downloadImg(String url) {
		downloadImg(url, null);
	}

	@Override
	protected void downloadImg(String url, BitmapCreator creator) {
		TaoLog.Logd("ImagePoolBinder", "downloadImg:" + url);
		synchronized (urlList) {
			// Duplicate URLs are appended again rather than merged.
			urlList.add(url);
			if (creator != null) {
				creators.put(url, creator);
			}
		}
		if (!paused) {
			resumeDownload();
		}

	}

	@Override
	protected BitmapDrawable getDrawable(String url) {
		BitmapDrawable ret = null;
		ImageHandler ih = ImagePool.instance()
				.getImageHandler(url, cachePolicy);
		if (ih != null) {
			if (mConvertor != null) {
				ret = (BitmapDrawable) ih.getDrawable(mConvertor);
			} else {
				ret = (BitmapDrawable) ih.getDrawable();
			}
		}
		// A missing handler, a null bitmap or a recycled bitmap all yield null, so no recycled
		// bitmap is returned.
		if (ret == null || ret.getBitmap() == null || ret.getBitmap().isRecycled()) {
			TaoLog.Logw("TaoSdk.ImgPool",
			"getImageHandler return a recycled drawable! ");
			ret = null;
		}
		return ret;
	}

	@Override
	protected Drawable getDrawableInMem(String url) {
		ImageHandler ih = ImagePool.instance().getImageHandlerInMemory(url);
		return ih != null ? (BitmapDrawable) ih.getDrawable() : null;
	}

	@Override
	public void pauseDownload() {
		imageGroup.pause();
	}

	@Override
	protected void releaseDrawable(Drawable d) {
		if (d == null) {
			return;
		}
		// Expects a TBDrawable as handed out by the pool; one without a handler is only logged.
		ImageHandler ih = ((TBDrawable) d).getImageHandler();
		if (ih != null) {
			ImagePool.instance().releaseImageHandler(ih);
		} else {
			TaoLog
					.Loge("TaoSdk.ImgPool",
							"releaseDrawable not released");
		}

	}

	@Override
	public void resume() {
		resumeDownload();
		flushCache2Img();
	}

	@Override
	public void resumeDownload() {
		// The group's resume clears paused first, so the parked views are normally replayed here.
		imageGroup.resume();
		if (!paused) {
			for (Iterator it = pendingViewImages.entrySet().iterator(); it
					.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				ImageView v = (ImageView) entry.getKey();
				String url = (String) entry.getValue();
				setImageDrawable(url, v);
			}
			pendingViewImages.clear();

		}
	}

	@Override
	public boolean setImageDrawableDelay(String url, ImageView v) {
		boolean ret = false;
		if (!paused) {
			pendingViewImages.remove(v);
			ret = setImageDrawable(url, v);
		} else {
			pendingViewImages.put(v, url);
			// Blanks the view at once so it shows no stale image until the replay.
			v.setImageDrawable(null);
		}
		return ret;
	}

	@Override
	public void stop() {
		pauseDownload();
		unbindAll(true);
	}

}
