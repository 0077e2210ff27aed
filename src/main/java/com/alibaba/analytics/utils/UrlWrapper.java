/*
 * Builds signed request URLs for three uses: transfer uploads, configuration fetches and AB-test
 * requests. Each public method turns its own inputs into a private string. The configuration and
 * AB-test methods also build extra query text and a value to sign. All three pass these to
 * _wrapUrl, which reads app, device and SDK values from Variables, AppInfoUtil, DeviceUtil and
 * UTBuildInfo, hashes them together with the private string, and has the current
 * request-authentication instance sign that hash. The timestamp is read on every call, so two
 * calls never reuse a signature.
 */
package com.alibaba.analytics.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.analytics.core.Variables;
import com.alibaba.analytics.core.model.LogField;
import com.alibaba.analytics.version.UTBuildInfo;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class UrlWrapper {

    /**
     * Log tag used when an AB-test request is dropped.
     */
    private static final String TAG = UrlWrapper.class.getSimpleName();

    /**
     * 参数名称
     */
    public final static String FIELD_APPKEY = "appkey";
    public final static String FIELD_APPVERSION = "app_version";
    public final static String FIELD_CHANNEL = "channel";
    public final static String FIELD_PLATFORM = "platform";
    public final static String FIELD_SDK_VERSION = "sdk_version";
    public final static String FIELD_UTDID = "utdid";
    public final static String FIELD_T = "t";
    public final static String FIELD_V = "v";

    /**
     * Every value in settings must be a byte array, because each one is cast to byte[] before
     * hashing; a value of another type throws ClassCastException.
     */
    public static String getSignedTransferUrl(String preString, Map<String, Object> mapData, Map<String, Object> settings) throws Exception {

        String uploadFilePatameterString = "";

        /**
         * 按排序后的键，依次拼接 settings 中的键名及其数据的 MD5，参与签名
         */
        StringBuilder sb = new StringBuilder();
        if (settings != null && settings.size() > 0) {
            Set<String> settingsKeysSet = settings.keySet();
            String[] fileNames = new String[settingsKeysSet.size()];
            settingsKeysSet.toArray(fileNames);
            // Sorting the keys means the concatenated string does not depend on the map's
            // iteration order.
            String[] resourceKeys = KeyArraySorter.getInstance().sortResourcesList(fileNames, true);
            // Example: keys "b" and "a" give "a" + md5hex(bytes of a) + "b" + md5hex(bytes of b),
            // which becomes the private string passed to _wrapUrl.
            for (String key : resourceKeys) {
                sb.append(key);
                byte[] value = (byte[]) settings.get(key);
                String md5 = MD5Utils.getMd5Hex(value);
                sb.append(md5);
            }
        }

        uploadFilePatameterString = sb.toString();

        String transferUrl = "";

        // If wrapping with the given base URL throws, the call is retried with the transfer URL
        // from Variables; a failure there propagates to the caller.
        try {
            transferUrl = _wrapUrl(preString, null, null, uploadFilePatameterString);
        } catch (Throwable e) {
            transferUrl = _wrapUrl(Variables.getInstance().getTransferUrl(), null, null, uploadFilePatameterString);
        }

        // The dk parameter is appended after signing, so it is not part of the signed string.
        String dk = Variables.getInstance().getDebugKey();
        if (!TextUtils.isEmpty(dk)) {
            transferUrl = transferUrl + "&dk=" + URLEncoder.encode(dk, "UTF-8");
        }
        return transferUrl;
    }

    /**
     * The debug ID goes into the query as "dd" (URL-encoded) and also into the signature in raw
     * form. The MD5 of the String under the "cf" setting becomes the private string, and settings
     * must hold a String there.
     */
    public static String getSignedConfigurationUrl(String preString, Map<String, Object> mapData, Map<String, Object> settings) throws Exception {

        String nsgs = "nsgs=1";

        String debugIDName = "dd";//DebugID
        String debugIDValue = _getDebugIDValue();

        String debugIDStatement = "" + debugIDName + "=" + URLEncoder.encode(_getDebugIDValue(), "UTF-8") + "";

        // Example: a debug ID of "abc=" gives "dd=abc%3D&nsgs=1", which _wrapUrl places before the
        // standard parameters.
        nsgs = debugIDStatement + "&" + nsgs;

        String parameterNameString = "cf";
        StringBuilder sb = new StringBuilder();
        if (settings != null && settings.size() > 0) {
            String parameterValue = (String) settings.get(parameterNameString);
            if (parameterValue != null) {
                // getBytes() here uses the platform default charset.
                sb.append(MD5Utils.getMd5Hex(parameterValue.getBytes()));
            }
        }

        String parameterPrivateString = sb.toString();

        return _wrapUrl(preString, nsgs, debugIDValue, parameterPrivateString);
    }

    /**
     * Returns null when mapData has entries but no non-empty "logid". When mapData is null or
     * empty, logID stays "" and the URL is still built with no extra query text.
     */
    public static String getSignedABTestUrl(String preString, Map<String, Object> mapData, Map<String, Object> settings) throws Exception {

        String parameterPrivateString = "";

        String logID = "";
        StringBuilder sb = new StringBuilder();
        if (mapData != null && mapData.size() > 0) {

            logID = (String) mapData.get("logid");

            if (TextUtils.isEmpty(logID)) {
                Logger.d(TAG, "getSignedABTestUrl logid is null,return abtest!");
                // logid为空，不发abtest请求
                return null;
            }

            sb.append("logid=").append(logID);
        }

        parameterPrivateString = sb.toString();

        // The logid is sent twice: as "logid=..." in the query prefix, and as the extra signed
        // value. For example, logid "42" adds "logid=42&" to the query and "42" to the signed
        // string.
        return _wrapUrl(preString, parameterPrivateString, logID, "");
    }

    /**
     * Returns "" when there is no nick or when UTF-8 encoding fails. Otherwise it returns the
     * Base64 text of the MD5 of the nick's UTF-8 bytes.
     */
    private static String _getDebugIDValue() {
        String sessionDebugID = "";
        String nick = AppInfoUtil.getLongLoginUsernick();
        if (nick != null) {
            try {
                byte[] nickMd5 = MD5Utils.getMd5(nick.getBytes("UTF-8"));
                if (nickMd5 != null && nickMd5.length > 0) {
                    sessionDebugID = Base64.encodeToString(nickMd5, 2);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sessionDebugID;
    }

    /**
     * connectTarget is the base URL and pMegaParameter is query text placed before the standard
     * parameters. requestParam and requestParam2 are appended, in that order, to the signed
     * string; null for either counts as "".
     */
    private static String _wrapUrl(String connectTarget, String pMegaParameter, String requestParam, String requestParam2) throws Exception {
        String sessionDebugID = requestParam;
        Context context = Variables.getInstance().getContext();

        String akName = "ak";
        String akValue = AppInfoUtil.getAppkey();

        String avName = "av";
        // The version from device info is replaced whenever Variables holds an app version.
        String avValue = (String) DeviceUtil.getDeviceInfo(context).get(LogField.APPVERSION.toString());
        if (Variables.getInstance().getAppVersion() != null) {
            avValue = Variables.getInstance().getAppVersion();
        }

        String cName = "c";
        String cValue = AppInfoUtil.getChannel(); // 内部是默认值避免为空
        if (cValue == null) {
            cValue = "";
        }

        String vName = "v";
        String vValue = "3.0";

        String sName = "s";
        String sValue = null;

        String dName = "d";
        String dValue = (String) DeviceUtil.getDeviceInfo(context).get(LogField.UTDID.toString());

        String svName = "sv";
        String svValue = UTBuildInfo.getInstance().getFullSDKVersion();

        String pName = "p";
        String pValue = (String) DeviceUtil.getDeviceInfo(context).get(LogField.OS.toString());

        String tName = "t";
        String tValue = String.valueOf(System.currentTimeMillis());

        String uName = "u";
        String uValue = "";

        String isName = "is";
        String isValue = "0";

        // "is" is "1" only when the authentication instance is UTSecuritySDKRequestAuthentication.
        // It is also part of the signed string, so the choice of authenticator changes the
        // signature.
        boolean requestAuthentication = (Variables.getInstance().getRequestAuthenticationInstance() instanceof UTSecuritySDKRequestAuthentication);
        if (requestAuthentication) {
            isValue = "1";
        }

        // The concatenation order (ak, c, av, p, sv, d, t, v, is, then the two extra values)
        // decides the signature; reordering it changes every signature. A null ak, av, p, sv or d
        // value is concatenated as the text "null".
        String sString = akValue + cValue + avValue + pValue + svValue + dValue + tValue + vValue + isValue
                + (sessionDebugID == null ? "" : sessionDebugID) + (requestParam2 == null ? "" : requestParam2);

        String sValueMd5 = MD5Utils.getMd5Hex(sString.getBytes());

        // The authenticator signs the hex MD5 digest, not the raw concatenated string.
        sValue = Variables.getInstance().getRequestAuthenticationInstance().getSign(sValueMd5);

        StringBuilder megaParameter = new StringBuilder();

        // A trailing "&" lets the extra query text join the "ak=" parameter that follows.
        if (!TextUtils.isEmpty(pMegaParameter)) {
            megaParameter.append(pMegaParameter).append("&");
        }

        // Only ak, av, c, v, s and d are URL-encoded; sv, p, t, u and is are inserted as they are.
        // Example shape:
        // base?dd=...&nsgs=1&ak=...&av=...&c=...&v=3.0&s=...&d=...&sv=...&p=...&t=...&u=&is=0.
        return String.format("%s?%s" + akName + "=%s&" + avName + "=%s&" + cName + "=%s&" + vName + "=%s&" + sName + "=%s&" + dName + "=%s&" + svName
                        + "=%s&" + pName + "=%s&" + tName + "=%s&" + uName + "=%s&" + isName + "=%s",
                connectTarget,
                megaParameter.toString(),
                _getEncoded(akValue),
                _getEncoded(avValue),
                _getEncoded(cValue),
                _getEncoded(vValue),
                _getEncoded(sValue),
                _getEncoded(dValue),
                svValue,
                pValue,
                tValue,
                uValue,
                isValue
        );
    }

    /**
     * Null becomes "". If UTF-8 is unsupported, the unencoded value is returned.
     */
    private static String _getEncoded(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

}
