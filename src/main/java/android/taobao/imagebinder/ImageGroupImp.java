/*
 * Serves as the ImagePool download group for one ImagePoolBinder, taking work from the binder's
 * URL queue rather than from its own lists, and its list-setting overrides are empty. The pool
 * calls scheduleNext for the next ImageHandler and reports back through feedImage and onProgress,
 * which update the queue and forward results to the binder. It shares urlList, the downloadIndex
 * cursor and the paused flag with the binder, locking on urlList.
 */
package android.taobao.imagebinder;

import android.app.Application;
import android.taobao.util.TaoLog;

import com.taobao.tao.imagepool.BitmapCreator;
import com.taobao.tao.imagepool.ImageGroupBase;
import com.taobao.tao.imagepool.ImagePool;
import com.taobao.tao.imagepool.ScheduleInfo;

import java.util.ArrayList;

public class ImageGroupImp extends ImageGroupBase {

	final ImagePoolBinder binder;

	public ImageGroupImp(ImagePoolBinder binder, String groupName,
			Application appAddress, int totalCapiticy, int cachePolicy) {
		super(groupName, appAddress, totalCapiticy, cachePolicy);
		this.binder = binder;
		// Registers itself as its own listener before start(), so results reach feedImage and
		// onProgress.
		setImageListener(this);
		start();
	}

	@Override
	public void appendList(ArrayList list) {

	}

	@Override
	public void appendURIList(ArrayList list) {

	}

	@Override
	public void clear() {
		if (binder.imageGroup.getCachePolicy() == 0) {
			ImagePool.instance().clearCache(0);
		}

	}

	@Override
	public void deleteImage(String url) {

	}

	@Override
	public void destroy() {
		// Pausing first stops feedImage from resuming and scheduleNext from handing out work
		// during teardown.
		binder.paused = true;
		clear();
		setImageListener(null);
		ImagePool.instance().removeGroup(this);
	}

	@Override
	public void feedImage(int resultCode, String url, int progress) {
		if (resultCode == 0) {
			TaoLog.Logd("ImagePoolBinder", "downloadSuccess:" + url);
			synchronized (binder.urlList) {
				binder.obtainProxy(url);
			}
			binder.onImageDownloaded(url, progress);

		} else {
			TaoLog.Logd("ImagePoolBinder", "downloadFailed:" + url);
			synchronized (binder.urlList) {
				// A failure before the cursor steps it back. Queue [a,b,c], cursor 2, b fails with
				// code -1: cursor 1, queue [a,c], then b is re-added as [a,c,b], so c goes next
				// and b is retried last.
				int index = binder.urlList.indexOf(url);
				if (index < binder.downloadIndex && index != -1) {
					binder.downloadIndex--;
				}
				try {
					binder.urlList.remove(index);
					// Code -2 drops the URL and reports failure, while other failure codes requeue
					// it. An absent URL makes remove(-1) throw, skipping both.
					if (resultCode != -2) {
						binder.urlList.add(url);
					} else {
						TaoLog.Logd("ImagePoolBinder", "FAIL_NO_REPEAT:"
								+ url);
						binder.onImageDownloadedFailed(url, progress);

					}
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
			// A failure calls resume to restart scheduling, unless the caller has paused.
			if (!binder.paused) {
				resume();
			}
		}

	}

	@Override
	public void onProgress(String groupName, int receivedSize, int totalSize,
			String url, int index) {
		binder.onImageProgress(url, receivedSize, totalSize);

	}

	@Override
	public void pause() {
		ImagePool.instance().groupPriorityChanged(this, m_priority,
				2);
		binder.paused = true;
	}

	@Override
	public void resume() {
		ImagePool.instance().groupPriorityChanged(this,
				2, m_priority);
		binder.paused = false;
	}

	@Override
	public ScheduleInfo scheduleNext() {
		TaoLog.Logd("ImagePoolBinder", "scheduleNext" + toString()
				+ "ispause: " + binder.paused);

		ScheduleInfo info = null;
		if (!binder.paused) {
			synchronized (binder.urlList) {
				int size = binder.urlList.size();
				// Hands out at most one entry per call: null entries are skipped, and the first
				// non-null one advances the cursor and is returned with index set to the advanced
				// cursor. Null comes back when paused or when the cursor reaches the end.
				while (binder.downloadIndex < size) {
					try {
						String url = (String) binder.urlList
								.get(binder.downloadIndex);
						binder.downloadIndex++;
						TaoLog.Logd("ImagePoolBinder",
								"get url to download:" + toString() + url);
						if (url != null) {
							info = new ScheduleInfo();
							info.index = binder.downloadIndex;
							if (url != null && binder.creators != null
									&& binder.creators.get(url) != null) {
								info.ih = ImagePool.instance()
										._createImageHandler(url,
												m_cachePolicy,
												(BitmapCreator) binder.creators
														.get(url));
								if (info.ih != null) {
									info.ih
											.setViewTag(getGroupName());
								}
							} else {
								info.ih = ImagePool.instance()
										._createImageHandler(url, m_cachePolicy);
								if (info.ih != null) {
									info.ih
											.setViewTag(getGroupName());
								}
							}

						} else {
							// skip empty entries and try the next url
							continue;
						}
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
		return info;
	}

	@Override
	public boolean setActiveWindow(int startIndex, int count) {
		return true;
	}

	@Override
	public void setHandlerList(ArrayList list) {

	}

	@Override
	public void setURIList(ArrayList list) {

	}

}
