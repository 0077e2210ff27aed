/*
 * Stores and reads encoded image bytes in a native multi-block cache. Entries are keyed by a URL's
 * cache key plus a catalog value that packs width in its high 16 bits and height in its low 16.
 * initialize starts the cache if needed and configures the image block that the reads and writes
 * use. Reads wrap one catalog's bytes in an EncodedImage. When low-resolution preload or scaling
 * from a larger image is enabled, reads first list the key's stored catalogs and pick the closest
 * size. Writes take a byte array or drain a stream into the catalog.
 */
package com.taobao.phenix.impl;

import android.content.Context;

import com.taobao.nbcache.ConfigObject;
import com.taobao.nbcache.MultiNBCache;
import com.taobao.phenix.decode.EncodedImage;
import com.taobao.phenix.decode.ImageFormatChecker;
import com.taobao.phenix.intf.ImageInfo;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.UrlImageInfo;
import com.taobao.phenix.toolbox.Logger;
import com.taobao.phenix.volley.Cache;
import com.taobao.phenix.volley.requests.Request;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class NewCache implements Cache {

    Context context;
    private boolean mInitConfig = false;

    /**
     * Keeps the application context, or null when none is given; initialize passes it to the cache
     * on first start.
     */
    public NewCache(Context c) {
        if (c != null) {
            this.context = c.getApplicationContext();
        }
        Logger.i("PHENIX.ALL", "[NewCache] context external cache dir:%s", context != null ? context.getExternalCacheDir() : null);
    }

    @Override
    public synchronized void clear() {
        // Drops both blocks used here: the index that lists the catalogs for each key, and the
        // data block.
        MultiNBCache.removeBlock(blockNameIndex);
        MultiNBCache.removeBlock(blockName);
    }

    public static final String blockName = "imageBlock";
    public static final String blockNameIndex = "imageBlockIndex";

    /**
     * Picks from res the stored size that best fits reqSize, with both packed as width<<16|height.
     * It returns {matchLevel, packed size}: 0 for exact, 1 for larger in both dimensions, -1
     * otherwise. For example, asking 200x100 among 300x150, 250x120 and 100x50 first takes 300x150
     * at level 1 (distance 150). It then takes 250x120 (distance 70, still at least as large),
     * skips 100x50 as smaller, and returns {1, 250x120}.
     */
    private int[] getAdaptBestLevelInfo(int reqSize, int[] res) {
        int actualWidth;
        int actualHeight;
        int wantWidth = (0xffff0000 & reqSize) >> 16;
        int wantHeight = 0x0000ffff & reqSize;
        int biggerSize = Integer.MAX_VALUE;
        int findRes = -1;
        int matchLevel = -1;

        for (int actualSize : res) {
            actualWidth = (0xffff0000 & actualSize) >> 16;
            actualHeight = 0x0000ffff & actualSize;
            int widthDiff = actualWidth - wantWidth;
            int heightDiff = actualHeight - wantHeight;
            int sizeDiff = Math.abs(widthDiff) + Math.abs(heightDiff);
            if (sizeDiff == 0) {    //尺寸相等，找到了最好的匹配结果
                matchLevel = 0;
                findRes = actualSize;
                break;
            } else if (matchLevel == -1 //之前无结果，只能勉强取更大的
                    && widthDiff > 0 && heightDiff > 0) {
                matchLevel = 1;
                findRes = actualSize;
                biggerSize = sizeDiff;
            } else if (matchLevel != 1 //之前取的不是更大的尺寸结果，就取相差更小的
                    || widthDiff >= 0 && heightDiff >= 0) {    //更大的尺寸里选取一个差距最小的
                if (sizeDiff < biggerSize) {
                    findRes = actualSize;
                    biggerSize = sizeDiff;
                }
            }
            //匹配规则，尽量选择大于等于wanted的最小尺寸
        }
        return new int[]{matchLevel, findRes};
    }

    /**
     * Returns null for local paths, or on a miss when sizes are adapted. Otherwise it returns an
     * EncodedImage that may hold no data.
     */
    private EncodedImage get(UrlImageInfo urlImageInfo, boolean preLow, boolean scaleLarge) {
        EncodedImage retEntry = null;
        int reqLevel = 0;
        if (urlImageInfo.isLocalPath()) {
            //not support now
            return retEntry;
        }
        String absoluteKey = urlImageInfo.getCacheKey();
        int bestIndex = -1;
        int reqIndex = urlImageInfo.getCacheCatalog();
        // Size adaptation runs only when the URL's format is recognized and one of the two
        // fallback modes is on; otherwise the exact requested catalog is read.
        boolean judgeGif = urlImageInfo.isFormatCorrect() && (preLow || scaleLarge);

        if (judgeGif) {
            //所有的缓存catalog
            int[] existCatalogs = MultiNBCache.getCatalog(blockNameIndex, absoluteKey);

            //缓存暂无结果的，直接返回
            if (existCatalogs == null || existCatalogs.length == 0) {
                Logger.i("PHENIX.ALL", "[NewCache] cache catalogs miss, key:%s", absoluteKey);
                return retEntry;
            }

            //根据接口请求参数从缓存中匹配最优的catalog
            int[] adaptLevel = getAdaptBestLevelInfo(reqIndex, existCatalogs);
            reqLevel = adaptLevel[0];
            bestIndex = adaptLevel[1];

            //reqLevel三个值，
            //    0：精确找到reqIndex
            //    1：找到比reqIndex更大的尺寸，调用者需要进一步压缩图片
            //   -1：找到比reqIndex更小的尺寸，调用者设定preLow则直接返回
            if (reqLevel != 0 && !(reqLevel == -1 && preLow) && !(reqLevel == 1 && scaleLarge)) {
                //没有命中任何形式的catalog，也属于查询失败
                Logger.w("PHENIX.ALL", "[NewCache] cache data miss, key:%s", absoluteKey);
                return retEntry;
            }
            // Reaching this line means the level was accepted: exact always, larger only with
            // scaleLarge, and the remaining case only with preLow. A larger match with only preLow
            // set counts as a miss.
            retEntry = getWrapEntry(urlImageInfo, bestIndex, reqLevel);
            // Used only to log the actual versus target width.
            int reqWidth = (0xffff0000 & reqIndex) >> 16;
            //检查结果是否有效
            if (!retEntry.isAvailable()) {
                Logger.w("PHENIX.ALL", "[NewCache] exist cache index(%d) but no data:%s", bestIndex, urlImageInfo.getUrl());
            } else if (reqLevel == 1) {
                Logger.i("PHENIX.ALL", "[NewCache] find higher cache(actual:%d target:%d):%s", (0xffff0000 & bestIndex) >> 16, reqWidth, urlImageInfo.getUrl());
            } else if (reqLevel == -1) {
                Logger.i("PHENIX.ALL", "[NewCache] find lower cache(actual:%d target:%d):%s", (0xffff0000 & bestIndex) >> 16, reqWidth, urlImageInfo.getUrl());
            } else {
                Logger.i("PHENIX.ALL", "[NewCache] find exact cache(target:%d):%s", reqWidth, urlImageInfo.getUrl());
            }
        } else {
            //pure query cache with request params

            retEntry = getWrapEntry(urlImageInfo, reqIndex, 0);
            Logger.i("PHENIX.ALL", "[NewCache] direct exact cache result:%b for key:%s", retEntry.isAvailable(), absoluteKey);
        }
        return retEntry;
    }

    /**
     * Reads the bytes stored under the cache key followed by the decimal catalog value and tags
     * them with reqLevel. For level 1 it also records the requested width and height as the scale
     * target.
     */
    private EncodedImage getWrapEntry(UrlImageInfo urlImageInfo, int level, int reqLevel) {
        int reqIndex = urlImageInfo.getCacheCatalog();
        byte[] retBytes;
        int retLen = 0;
        String readKey = urlImageInfo.getCacheKey() + level;
        if (Phenix.instance().getByteArrayPool() != null) {
            retBytes = Phenix.instance().getByteArrayPool().getMaxBuf();
            // With a pool, the read goes into the pool's largest buffer first. The cache returns
            // the data length, which can exceed the buffer, or a negative error code.
            retLen = MultiNBCache.readWithNoEncrypt(blockName, readKey, retBytes);
            Logger.d("PHENIX.ALL", "[NewCache] new-cache read result %d%s, with pool buffer %dB, redundancy %dB, key:%s", retLen, retLen < 0 ? " err-code" : "B", retBytes.length, retBytes.length - retLen, readKey);
            if (retLen > retBytes.length) {
                // The buffer is too small, so it goes back to the pool and the read is retried
                // into a buffer requested with retLen.
                Logger.i("PHENIX.ALL", "[NewCache] pool buffer size(%dB) not enough, take %dB retry, key:%s", retBytes.length, retLen, readKey);
                Phenix.instance().getByteArrayPool().putBuf(retBytes);
                retBytes = Phenix.instance().getByteArrayPool().getBuf(retLen);
                retLen = MultiNBCache.readWithNoEncrypt(blockName, readKey, retBytes);
            }
        } else {
            retBytes = MultiNBCache.readWithNoEncrypt(blockName, readKey);
            if (retBytes != null) {
                retLen = retBytes.length;
            }
        }
        // A negative length is an error code. The bytes are dropped and the image is returned
        // empty, so the caller sees no data.
        if (retLen < 0) {
            Logger.w("PHENIX.ALL", "[NewCache] cache size negative %d, invalid cache, reset, key:%s", retLen, readKey);
            Phenix.instance().getByteArrayPool().putBuf(retBytes);
            retBytes = null;
            retLen = 0;
        }
        EncodedImage out = new EncodedImage(urlImageInfo.getUrl());
        out.setImageExt(urlImageInfo.getImageExt());
        out.setDataMode(2);
        out.setInputByteArray(retBytes);
        out.setInputLength(retLen);
        out.setWebpWithAlpha(ImageFormatChecker.isExtendedWebpHeaderWithAlpha(retBytes, out.getInputLength()));

        EncodedImage.CacheInfo cacheInfo = new EncodedImage.CacheInfo();
        cacheInfo.adaptLevel = reqLevel;
        out.setCacheInfo(cacheInfo);
        if (reqLevel == 1) {    //向下兼容策略，当缓存实际未找到当前URL期望的尺寸时，取更大的找到的匹配尺寸做降采样
            EncodedImage.ScaleInfo scaleInfo = new EncodedImage.ScaleInfo();
            scaleInfo.targetWidth = (0xffff0000 & reqIndex) >> 16;
            scaleInfo.targetHeight = 0x0000ffff & reqIndex;
            out.setScaleInfo(scaleInfo);
        }
        return out;
    }

    @Override
    public EncodedImage getBestEntry(Request request) {
        // Uses the global fallback settings, so a request may get a larger or smaller stored size.
        return get(request.getUrlImageInfo(), Phenix.instance().isPreloadWithLowImage(), Phenix.instance().isScaleWithLargeImage());
    }

    @Override
    public EncodedImage getEntry(Request request) {
        return getEntry(request.getUrlImageInfo());
    }

    @Override
    public EncodedImage getEntry(UrlImageInfo urlImageInfo) {
        // Both fallbacks are off, so only the exact requested catalog is read.
        return get(urlImageInfo, false, false);
    }

    @Override
    public synchronized void initialize() {
        boolean isInited = MultiNBCache.isInited();
        if (!isInited) {
            isInited = MultiNBCache.init("apiCache", context);
        }
        if (isInited && !mInitConfig) {
            ConfigObject config = new ConfigObject();
            config.blockSize = 30;
            config.isCompress = true;
            config.isEncrypt = false;
            config.isRemovable = true;
            mInitConfig = MultiNBCache.setBlockConfig(blockName, config);
        }
        if (!mInitConfig) {
            Logger.e("PHENIX.ALL", "[NewCache] init block %s failed", blockName);
        } else {
            Logger.i("PHENIX.ALL", "[NewCache] init block %s success", blockName);
        }
    }

    @Override
    public boolean put(Request request, byte[] byteData, int offset, int length) {
        UrlImageInfo urlImageInfo = request.getUrlImageInfo();
        boolean ok = false;
        if (!urlImageInfo.isLocalPath()) {
            // Writes length bytes under the key and requested catalog. Local paths are skipped and
            // report false.
            ok = MultiNBCache.writeCatalog(blockName, urlImageInfo.getCacheKey(), urlImageInfo.getCacheCatalog(), byteData, length, true, -1);
            Logger.d("PHENIX.ALL", "[NewCache] put with byte array(bufferLen:%d, dataLen:%d) result:%b key:%s", byteData != null ? byteData.length : 0, length, ok, urlImageInfo.getCacheKey());
        }
        return ok;
    }

    @Override
    public boolean put(Request request, InputStream inputStream) throws Exception {
        UrlImageInfo urlImageInfo = request.getUrlImageInfo();
        boolean ok;
        try {
            // Drains the stream into an in-memory item for the key and catalog, then commits that
            // item to the cache database.
            int readLen;
            byte[] tmpBytes;
            if (Phenix.instance().getByteArrayPool() != null) {
                tmpBytes = Phenix.instance().getByteArrayPool().getBuf(4096);
            } else {
                tmpBytes = new byte[4096];
            }
            // Reads in chunks of up to 4096 bytes. Each append uses only readLen bytes, so a short
            // final chunk adds no leftover bytes.
            while ((readLen = inputStream.read(tmpBytes)) != -1) {
                MultiNBCache.appendMemCatalogCacheItem(blockName, urlImageInfo.getCacheKey(), urlImageInfo.getCacheCatalog(), tmpBytes, readLen);
            }
        } catch (IOException e) {
            //write err for network issue will not try to write cache
            throw new Exception("NewCache read stream from network error at " + request.getUrl());
        } finally {
            // The stream is closed even when reading fails. An IOException becomes a plain
            // Exception naming the URL, and nothing is committed.
            inputStream.close();
        }
        ok = MultiNBCache.commitMemCacheItemIntoCatalogCacheDB(blockName, urlImageInfo.getCacheKey(), urlImageInfo.getCacheCatalog(), true, -1);
        Logger.d("PHENIX.ALL", "[NewCache] put with input stream result:%s key:%s", ok, urlImageInfo.getCacheKey());

        // Same key format as getWrapEntry: the cache key followed by the decimal catalog.
        String readKey = urlImageInfo.getCacheKey() + urlImageInfo.getCacheCatalog();
        MultiNBCache.getCacheDataIntoMemCacheItem(blockName, readKey);
        MultiNBCache.releaseMemCacheItem(blockName, readKey);
        return ok;
    }


    @Override
    public void remove(String key) {
        synchronized (this) {
            // The full key is parsed like a request URL to get the cache key and catalog, so only
            // that one stored size is removed.
            UrlImageInfo urlImageInfo = new UrlImageInfo(key);
            MultiNBCache.removeCatalog(blockName, urlImageInfo.getCacheKey(), urlImageInfo.getCacheCatalog());
        }
    }

    @Override
    public Object hasCategorys(String key) {
        // Builds one ImageInfo from each stored catalog's width and height, or returns an empty
        // list when the key has none. For example, catalog 0x012C0096 gives 300 and 150.
        int[] counts = MultiNBCache.getCatalog(blockNameIndex, new UrlImageInfo(key).getCacheKey());
        ArrayList<ImageInfo> res = new ArrayList<ImageInfo>();
        if (counts != null) {
            for (int highLow : counts) {
                int high = (0xffff0000 & highLow) >> 16;
                int low = 0x0000ffff & highLow;
                res.add(new ImageInfo(high, low));
            }
        }
        return res;
    }
}
