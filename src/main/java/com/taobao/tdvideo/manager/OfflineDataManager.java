/*
 * Resolves a cached HLS playlist URL to a local file that can be played offline, using the
 * file-cache database to map URLs to local paths. A cached file that already starts with #EXTM3U
 * is returned as it is. Any other file is cut to begin at that tag, its URLs are replaced with
 * local paths, and it is saved back, so later calls return it directly. The result is a file path,
 * a string beginning with "error:" when cached data is missing, or null on failure.
 */
package com.taobao.tdvideo.manager;

import android.net.Uri;

import com.taobao.tdvideo.activity.TDvideoApplication;
import com.taobao.tdvideo.db.FileCacheDB;
import com.taobao.tdvideo.manager.proxy.UtilProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OfflineDataManager
{
  public static String getM3u8LocalPath(String url)
  {
    try
    {
      // The cache is keyed by the URL's path only, so the host and query string don't affect the
      // lookup.
      String filePath = FileCacheDB.queryFilePathByLocalUrl(Uri.parse(url).getPath());
      if (filePath != null && !"".equals(filePath))
      {

        if (FileManager.existFile(filePath))
        {
          // read returns null on an IOException. The String constructor then throws, and the catch
          // returns null.
          byte[] content = FileManager.read(filePath);
          String str = null;
          str = new String(content, "utf-8");
          if (str.startsWith("#EXTM3U"))
          {
            return filePath;
          }
          else
          {
            ArrayList<String> urlList = UtilProxy.getUrls(str);
            // A single URL ending in .m3u8 (in any case) means this file points to another
            // playlist, so that URL is resolved instead, recursively.
            if (urlList.size() == 1)
            {
              String subUrl = urlList.get(0);
              if (subUrl != null && subUrl.toLowerCase().endsWith(".m3u8"))
              {
                return getM3u8LocalPath(subUrl);
              }
            }

            // Drops everything before #EXTM3U. If the tag is absent, indexOf gives -1, substring
            // throws, and the catch returns null.
            str = str.substring(str.indexOf("#EXTM3U"));
            for (String u : urlList)
            {

              String path = FileCacheDB.queryFilePathByLocalUrl(Uri.parse(u).getPath());
              // One uncached URL fails the whole playlist before anything is written back.
              if (path == null)
              {
                MobclickAgent.reportError(TDvideoApplication.getApplication(), "urls filePath is null :" + url + ":" + u);
                return "error:离线视频数据被损坏,已删除离线视频,请重新下载或播放!";
              }
              // Only the first occurrence of each URL is replaced, and it is matched literally.
              // Pattern.quote keeps '.' or '?' from acting as regex syntax, and quoteReplacement
              // keeps '$' or '\' in the path literal.
              str = str.replaceFirst(Pattern.quote(u), Matcher.quoteReplacement(path));
            }
            // Overwrites the cached file. A NotEnoughSpace thrown by write reaches the catch below
            // and yields null.
            if (FileManager.write(filePath, str.getBytes("utf-8"), false))
            {
              return filePath;
            }
            else
            {
              return null;
            }
          }
        }
        else
        {
          MobclickAgent.reportError(TDvideoApplication.getApplication(), "filePath is notexis :" + url);
          return "error:离线视频数据被损坏,已删除离线视频,请重新下载或播放!";
        }
      }
      else
      {
        MobclickAgent.reportError(TDvideoApplication.getApplication(), "filePath is null/kong :" + url);
        return "error:离线视频数据被损坏,已删除离线视频,请重新下载或播放!";
      }

    }
    catch (Exception e)
    {
      MobclickAgent.reportError(TDvideoApplication.getApplication(), e);
    }
    return null;
  }
}
