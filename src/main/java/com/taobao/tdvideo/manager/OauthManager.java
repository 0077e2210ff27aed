/*
 * Handles the implicit-grant OAuth redirect seen by a WebView. isOauthUrl and isOauthSucc classify
 * URLs. parseOauthData takes the token and user fields from the URL fragment, applies them to the
 * session and application state, stores every fragment parameter in the preference table and
 * broadcasts the token. isNeedOauth later reads the stored expiry to decide whether a new
 * authorization is required.
 */
package com.taobao.tdvideo.manager;

import android.content.Intent;
import android.database.DatabaseUtils;

import com.taobao.mobile.common.UriUtils;
import com.taobao.tdvideo.Conf;
import com.taobao.tdvideo.activity.TDvideoApplication;
import com.taobao.tdvideo.db.PreferenceDB;
import com.taobao.tdvideo.util.UtilLog;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OauthManager
{

  public static final String TOP_OAUTH_URL_SCHEMA = "https://oauth.taobao.com/authorize";

  public static final String TOP_OAUTH_BACK_BROADCAST = "top.oauth.back.broadcast";

  public static final String TOP_OAUTH_URL = TOP_OAUTH_URL_SCHEMA + "?client_id=YOUR_CLIENT_ID&response_type=token&view=wap";

  public static final String OAUTH_TOKEN = "access_token";

  public static boolean isNeedOauth()
  {

    // The stored value is an absolute time in milliseconds written by parseOauthData. A missing or
    // unparseable value means authorization is needed.
    boolean isNeed = true;
    String expiresStr = PreferenceDB.queryValue("top.expires_in");
    if (expiresStr != null)
    {
      try
      {
        long expires = Long.parseLong(expiresStr);
        if (System.currentTimeMillis() <= expires)
        {
          isNeed = false;
        }
      }
      catch (Exception e)
      {
      }
    }
    return isNeed;
  }

  public static boolean isOauthSucc(String url)
  {
    // Matches access_token= anywhere in the URL, in the query as well as the fragment.
    return url.indexOf(OAUTH_TOKEN + "=") != -1;
  }

  public static boolean isOauthUrl(String url)
  {
    return url.startsWith(TOP_OAUTH_URL_SCHEMA);
  }

  public static String parseOauthData(String url)
  {
    // the fragment carries the token, so it stays out of the log
    UtilLog.debugLog(OauthManager.class, "url: " + StringUtils.substringBefore(url, "#"));
    String accessToken = null;
    // The token arrives after '#', so only the fragment is parsed into key/value pairs.
    String queryStr = StringUtils.substringAfter(url, "#");
    Map<String, String> valueMap = UriUtils.getQueryParameter(queryStr);
    accessToken = valueMap.get(OAUTH_TOKEN);
    String userId = valueMap.get("taobao_user_id");
    String userNick = valueMap.get("taobao_user_nick");
    Conf.TOP.setSession(accessToken);
    TDvideoApplication.nick = userNick;
    TDvideoApplication.userid = userId;
    UTStaManager.updateUserAccount(userNick, userId);
    ArrayList<String> sqlList = new ArrayList<String>();
    for (Map.Entry<String, String> entrySet : valueMap.entrySet())
    {
      String sql = "";
      if (entrySet.getKey().equals("expires_in"))
      {
        long expires = 0;
        try
        {
          expires = Long.parseLong(entrySet.getValue());
        }
        catch (Exception e)
        {
        }
        // expires_in arrives in seconds and is stored as an absolute time in milliseconds: 3600
        // becomes now + 3,600,000. An unparseable value becomes 0, so the stored expiry is the
        // current moment.
        expires = expires * 1000L + System.currentTimeMillis();
        // Every key is stored as top.<key>, so expires_in lands in top.expires_in, the row
        // isNeedOauth reads. The numeric expiry goes in unquoted.
        sql = "REPLACE INTO preference (k,v) VALUES("
            + DatabaseUtils.sqlEscapeString("top." + entrySet.getKey()) + ", " + expires + ")";
      }
      else
      {

        // Keys and values pass through sqlEscapeString, which wraps them as quoted SQL literals.
        sql = "REPLACE INTO preference (k,v) VALUES("
            + DatabaseUtils.sqlEscapeString("top." + entrySet.getKey()) + ", "
            + DatabaseUtils.sqlEscapeString(entrySet.getValue()) + ")";
      }
      sqlList.add(sql);
    }
    // If storing fails, the method returns null and sends no broadcast. The session and user
    // fields set above keep their new values anyway.
    boolean ret = PreferenceDB.insertValues(sqlList);
    if (!ret)
    {
      accessToken = null;
    }
    else
    {
      Intent intent = new Intent();
      intent.setAction(TOP_OAUTH_BACK_BROADCAST);
      intent.putExtra(OAUTH_TOKEN, accessToken);
      TDvideoApplication.getApplication().getApplicationContext().sendBroadcast(intent);

    }
    return accessToken;
  }
}
