/*
 * Packs a map of event logs into a binary request and sends it over a single shared SPDY session,
 * blocking the caller until a reply, a failure or a timeout. getTnetPackRequest builds the bytes:
 * an 8-byte header in front of a gzipped TLV payload that getPayload and getHead produce.
 * sendRequest stores those bytes in static fields, opens or reuses spdySessionUT, and waits on
 * Lock_Event. The UTSessionCb callbacks then push the bytes out in chunks through
 * sendCustomControlFrame, parse the reply with parseResult, and wake the waiter. Calls are meant
 * to run one request at a time, because protocolBytes, sendBytes, errorCode and mReceivedDataLen
 * are single static slots shared by all threads.
 */
package com.alibaba.analytics.utils;

import android.content.Context;

import com.alibaba.analytics.core.Variables;
import com.alibaba.analytics.core.model.LogField;
import com.alibaba.analytics.core.selfmonitor.SelfMonitorEvent;
import com.alibaba.analytics.core.selfmonitor.SelfMonitorEventDispather;
import com.alibaba.analytics.core.tnet.TnetSecuritySDK;
import com.alibaba.analytics.version.UTBuildInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import org.android.spdy.AccsSSLCallback;
import org.android.spdy.SessionCb;
import org.android.spdy.SessionExtraCb;
import org.android.spdy.SessionInfo;
import org.android.spdy.SpdyAgent;
import org.android.spdy.SpdyErrorException;
import org.android.spdy.SpdySession;
import org.android.spdy.SpdySessionKind;
import org.android.spdy.SpdyVersion;
import org.android.spdy.SuperviseConnectInfo;

public class TnetUtils {


    /**
     * The header is 8 bytes: one marker byte, three length bytes, one version byte, one flags byte
     * and two extension-length bytes, matching what getTnetPackRequest writes.
     */
    private static final int HEAD_LENGTH = 8; // 报文头长度

    private static final int GCRY_CIPHER_AES128 = 16;

    /**
     * This is 2^24 bytes, one more than the largest value (16777215) that the three-byte length
     * field in the header can hold.
     */
    private static final int PAYLOAD_MAX_LENGTH = 16 * 1024 * 1024; // 负载长度

    /**
     * This is the chunk size for each custom control frame (131072 bytes). Larger requests are
     * split across several frames.
     */
    private static final int PROTOCOL_MAX_LENGTH = 1024 * 128; // 128KB

    private static final int CONNECT_TIMEOUT = 10000; // ms

    private static final int WAIT_TIMEOUT = 60000; // ms

    private static final String SecurityGuard_HOST = "analytics-gateway.example";

    private static final String SSL_TIKET_KEY2 = "accs_ssl_key2_"; // SecurityGuard 前缀

    // ************* errorCode *************
    private static final int NO_ERROR = 0;

    private static final int UNKNOWN_ERROR = -1;

    private static final int DENY_SERVICE = 107; // 拒绝服务

    // ****** wait notify 唤醒 *******
    private static final Object Lock_Event = new Object();

    // ****** 同步修改会话及发送数据 ********
    private static final Object Lock_Object = new Object();

    /**
     * Written by sendRequest and by the session callbacks, and read back into the response. It
     * stays -1 if no reply or failure arrives before the wait ends.
     */
    private static int errorCode = UNKNOWN_ERROR; // 响应返回错误码

    /**
     * The request currently being sent, guarded by Lock_Object together with sendBytes. It is
     * non-null only while sendRequest is in progress.
     */
    private static byte[] protocolBytes;

    /**
     * Offset of the next unsent byte in protocolBytes. recordTraffic also reads it as the count of
     * bytes sent.
     */
    private static int sendBytes = 0; // 已经发送的字节长度

    /**
     * The one live session. It is replaced or set to null under Lock_Object, and callbacks compare
     * against it so that events from stale sessions are ignored.
     */
    private static SpdySession spdySessionUT = null;

    public final static SelfMonitorEventDispather mMonitor = new SelfMonitorEventDispather();

    /**
     * Holds the length of the last received control frame only. It is overwritten, not summed, and
     * recordTraffic resets it.
     */
    private static int mReceivedDataLen = 0;

    public static class TnetBizResponse {

        /**
         * Defaults to -1, so a response that is never filled in counts as neither success nor
         * denial.
         */
        public int errCode = UNKNOWN_ERROR;

        /**
         * The time in milliseconds that sendRequest spent creating or sending and then waiting.
         */
        public long rt = 0;

        public boolean isSuccess() {
            return errCode == NO_ERROR;
        }

        public boolean isDenyService() {
            return DENY_SERVICE == errCode;
        }
    }

    /**
     *
     * @param params 事件ID到日志内容的映射
     * @return 报文头 + 压缩后的负载
     * @throws Exception
     */
    public static byte[] getTnetPackRequest(Map<String, String> params) throws Exception {
        // Stays null when the payload is too long, so callers must handle a null result both here
        // and when gzip returns null.
        byte[] resultBytes = null;

        byte[] payload = GzipUtils.gzip(getPayload(params));

        if (payload == null) {
            return null;
        }

        // Oversized payloads are dropped rather than split, and are only reported as a
        // self-monitor count event.
        if (payload.length >= PAYLOAD_MAX_LENGTH) { // 数据过长
            if (Variables.getInstance().isSelfMonitorTurnOn()) {
                mMonitor.onEvent(SelfMonitorEvent.buildCountEvent(
                        SelfMonitorEvent.DATALEN_OVERFLOW, String.valueOf(payload.length), 1.0));
            }
        } else {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            output.write(1); // 标识符
            // Three bytes are enough because of the size check above. For a 300-byte payload, the
            // full result is 8 + 300 = 308 bytes.
            output.write(ByteUtils.intToBytes3(payload.length));

            Logger.d(null, "temp length:" + output.toByteArray().length);

            output.write(1); // 版本号
            if (Variables.getInstance().isRealTimeDebug()) {
                output.write(25);// 1-bit TLV 1-bit GZIP 1-bit:debug 1-bit
                // Crypkey(只针对payload) 100 11001
            } else {
                output.write(9);// 1-bit TLV 1-bit GZIP 1-bit:NO-debug 1-bit
                // Crypkey(只针对payload) 100 01001
            }

            // The two zero bytes declare an empty extension area, so the payload starts right at
            // byte 8, where parseResult expects it on the reply side.
            output.write(0); // 扩展区长度
            output.write(0);
            Logger.d(null, "payload head:" + Arrays.toString(output.toByteArray()));
            output.write(payload);
            resultBytes = output.toByteArray();

            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resultBytes;
    }

    /**
     * <pre>
     * 采用TLV编码 结构如下：
     *
     * +--------+--------+--------+---....--+
     * |应用消息1| 消息2  | ～... |   消息n  |
     * +--------+--------+--------+---....--+
     *
     * 每一条应用消息又采用如下编码方式：
     *
     * 应用消息 =下面这几项的联合
     * +-------+------------------+-----+
     * |4byte:key| 4byte:内容长度 | Var:内容本身 |
     * +-------+----------------+-------+
     *
     * </pre>
     *
     * @param params
     * @throws Exception
     */
    private static byte[] getPayload(Map<String, String> params) throws Exception {
        // Layout: a 2-byte header length, the header string, and then one entry per map key. An
        // entry for key "7" with content "abc" takes 4 + 4 + 3 = 11 bytes.
        ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();

        String header = getHead();
        if (header != null && header.length() > 0) {
            // The length written is the string's char count, while the bytes come from getBytes().
            // The two agree for ASCII header values.
            bodyBytes.write(ByteUtils.intToBytes2(header.length()));
            bodyBytes.write(header.getBytes());
        } else {
            bodyBytes.write(ByteUtils.intToBytes2(0)); // 2byte header length
        }

        if (null != params && params.size() > 0) {
            Iterator<String> keys = params.keySet().iterator();
            while (keys.hasNext()) {
                String currentKey = keys.next();
                // Each key must be a decimal integer. A non-numeric key throws
                // NumberFormatException, and it propagates out of getTnetPackRequest.
                int eventId = Integer.valueOf(currentKey);
                bodyBytes.write(ByteUtils.intToBytes4(eventId)); // 4byte event ID

                String content = params.get(currentKey);
                if (null != content) {
                    Logger.d();
                    int contentLen = content.getBytes().length;
                    byte[] lengthBytes = ByteUtils.intToBytes4(contentLen);
                    bodyBytes.write(lengthBytes); // 4byte content_length
                    bodyBytes.write(content.getBytes()); // vString content
                    Logger.d("", "eventId", eventId, "log_length", contentLen, "log_length_byte",
                            Arrays.toString(lengthBytes), "content_len", content.getBytes().length + "");
                } else {
                    // A null log becomes a zero length with no content bytes, so the reader still
                    // sees a well-formed entry.
                    bodyBytes.write(ByteUtils.intToBytes4(0)); // null log
                }
            }
        }
        byte[] payload = bodyBytes.toByteArray();

        try {
            bodyBytes.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * Builds a query-string style line, for example "ak=K&av=1.0&avsys=10&c=&d=X&sv=S". Missing
     * app version, OS version or channel become empty values.
     */
    public static String getHead() {
        String appkey = AppInfoUtil.getAppkey();
        Context context = Variables.getInstance().getContext();
        String appversion = Variables.getInstance().getAppVersion();

        if (appversion == null) {
            appversion = "";
        }

        String os = "";
        Map<String, String> deviceInfo = DeviceUtil.getDeviceInfo(context);
        if (deviceInfo != null) {
            os = deviceInfo.get(LogField.OSVERSION.toString());
            if (os == null) {
                os = "";
            }
        }

        String channel = AppInfoUtil.getChannel();
        if (channel == null) {
            channel = "";
        }

        String dt = "";
        if (deviceInfo != null) {
            // Unlike the other fields, dt is not defaulted after a map lookup. A missing UTDID is
            // formatted by String.format as the text "null".
            dt = deviceInfo.get(LogField.UTDID.toString());
        }

        String sdkVersion = UTBuildInfo.getInstance().getFullSDKVersion();

        String header = "";
        // The debug key is appended as "dk" only in real-time debug mode, in step with the flags
        // byte chosen in getTnetPackRequest.
        if (Variables.getInstance().isRealTimeDebug()) {
            header = String.format("ak=%s&av=%s&avsys=%s&c=%s&d=%s&sv=%s&dk=%s", appkey,
                    appversion, os, channel, dt, sdkVersion, Variables.getInstance()
                            .getDebugKey());
        } else {
            header = String.format("ak=%s&av=%s&avsys=%s&c=%s&d=%s&sv=%s", appkey, appversion, os,
                    channel, dt, sdkVersion);
        }

        Logger.i("PostData", "send url :" + header);

        return header;
    }

    /**
     *
     * @param gzipDataHeadBytes 打包后的请求报文
     * @return 响应结果
     */
    public static TnetBizResponse sendRequest(byte[] gzipDataHeadBytes) {
        Logger.d();
        mMonitor.onEvent(SelfMonitorEvent
                .buildCountEvent(SelfMonitorEvent.TNET_REQUEST_SEND, null, 1.0));
        TnetBizResponse response = new TnetBizResponse();
        // Publishing the bytes and resetting the offset under Lock_Object keeps a callback thread
        // that is already inside sendCustomControlFrame from seeing a half-set state.
        synchronized (Lock_Object) {
            protocolBytes = gzipDataHeadBytes;
            sendBytes = 0;
        }
        // Holding Lock_Event from here until wait() releases it means that callback notifications,
        // which also lock Lock_Event, can only be delivered once this thread is waiting.
        synchronized (Lock_Event) {
            long st = System.currentTimeMillis();
            // Resetting errorCode here prevents a result left over from the previous request from
            // being reported for this one.
            errorCode = UNKNOWN_ERROR;
            try {
                // A new session is not used for sending right away. The bytes go out later, from
                // spdySessionConnectCB, once the connection is up.
                if (spdySessionUT == null) {
                    if (Variables.getInstance().isSelfMonitorTurnOn()) {
                        mMonitor.onEvent(SelfMonitorEvent.buildCountEvent(
                                SelfMonitorEvent.TNET_CREATE_SESSION, null, 1.0));
                    }
                    SpdyAgent agent = SpdyAgent.getInstance(Variables.getInstance().getContext(),
                            SpdyVersion.SPDY3, SpdySessionKind.NONE_SESSION);

                    // The public-key callback is installed only when the security component
                    // reports a successful init check.
                    if (TnetSecuritySDK.getInstance().getInitSecurityCheck()) {
                        agent.setAccsSslCallback(new AccsSSLCallback() {
                            @Override
                            public byte[] getSSLPublicKey(int keyType, byte[] signature) {
                                byte[] sslKey = TnetSecuritySDK.getInstance().staticBinarySafeDecryptNoB64(GCRY_CIPHER_AES128, "tnet_pksg_key",
                                        signature);
                                return sslKey;
                            }
                        });
                    }
                    UTSessionCb cb = new UTSessionCb();
                    SessionInfo info = new SessionInfo(SecurityGuard_HOST, 443, null, // cipherSuites
                            null, // certificate
                            0,
                            null, // appname()
                            cb, 4240);
                    info.setPubKeySeqNum(8);
                    info.setConnectionTimeoutMs(CONNECT_TIMEOUT);
                    synchronized (Lock_Object) {
                        // ****** 同步修改spdySessionUT数据 ******
                        spdySessionUT = agent.createSession(info);
                    }
                    Logger.d("", "createSession");
                } else {
                    // An existing session is assumed to be connected, so the chunks are sent right
                    // away on this thread.
                    sendCustomControlFrame(spdySessionUT);
                }
                // Wakes early through sendCallbackNotify: on a reply, on session failure, on a
                // send error, or when closeSession runs.
                Lock_Event.wait(WAIT_TIMEOUT);
            } catch (Exception e) {
                closeSession();
                Logger.d("", "CreateSession Exception", e.toString());
            }
            long rt = System.currentTimeMillis() - st;
            // An elapsed time of 60 s or more is treated as no answer, and the session is closed
            // so that the next request starts a fresh one.
            if (rt >= WAIT_TIMEOUT) {
                if (Variables.getInstance().isSelfMonitorTurnOn()) {
                    mMonitor.onEvent(SelfMonitorEvent.buildCountEvent(
                            SelfMonitorEvent.TNET_REQUEST_TIMEOUT, null, 1.0));
                }
                closeSession();
                Logger.d(null, "WAIT_TIMEOUT");
            }
            response.rt = rt;
        }

        // This must run before the reset below, because it reports the current sendBytes as the
        // traffic sent.
        recordTraffic();

        synchronized (Lock_Object) {
            protocolBytes = null;
            sendBytes = 0;
        }
        response.errCode = errorCode;
        Logger.d("PostData", "isSuccess", response.isSuccess(), "isDenyByServer",
                response.isDenyService(), "errCode", response.errCode, "rt", response.rt);
        return response;
    }

    /**
     * Reports sent and received byte counts through reflection to a flow-statistics class, if that
     * class is on the classpath. Any failure is swallowed, and the received count is cleared
     * either way.
     */
    private static void recordTraffic() {
        // start ---------------------------- 记录流量
        try {
            Context context = Variables.getInstance().getContext();
            if (context != null) {
                Class<?> clazz = Class.forName("com.taobao.analysis.FlowCenter");
                Method m = clazz.getMethod("getInstance");
                Object flowCenter = m.invoke(clazz);
                Method commitFlowMethod = clazz.getMethod("commitFlow", Context.class,
                        String.class, boolean.class, String.class, long.class, long.class);
                commitFlowMethod.invoke(flowCenter, context, "ut", true, // true 计入到主业务
                        "ut", // API
                        (long) sendBytes, // 发送流量
                        (long) mReceivedDataLen // 收到流量
                );
            }
        } catch (Throwable e) {
            // 流量统计不可用时忽略
        } finally {
            mReceivedDataLen = 0;
        }
        // end ---------------------------- 记录流量
    }

    /**
     * Sends the rest of protocolBytes from sendBytes onward. For a 300000-byte request it sends
     * 131072, 131072 and then 37856 bytes. The loop stops as soon as the session is replaced, the
     * data is gone, or the library throws.
     */
    private static void sendCustomControlFrame(SpdySession session) {
        Logger.d();
        boolean notify = false;
        synchronized (Lock_Object) {
            // Comparing the argument with spdySessionUT keeps a callback from an old session from
            // sending on a session that has already been replaced.
            while (session == spdySessionUT && spdySessionUT != null && protocolBytes != null
                    && protocolBytes.length > sendBytes) {
                try {
                    Logger.d("", "protocolBytes.length", protocolBytes.length, "sendBytes", sendBytes);
                    if (protocolBytes.length - sendBytes > PROTOCOL_MAX_LENGTH) {
                        session.sendCustomControlFrame(-1, -1, -1, PROTOCOL_MAX_LENGTH,
                                ByteUtils.subBytes(protocolBytes, sendBytes, PROTOCOL_MAX_LENGTH));
                        sendBytes += PROTOCOL_MAX_LENGTH;
                    } else {
                        int len = protocolBytes.length - sendBytes;
                        if (len > 0) {
                            session.sendCustomControlFrame(-1, -1, -1, len,
                                    ByteUtils.subBytes(protocolBytes, sendBytes, len));
                            sendBytes += len;
                        }

                    }
                } catch (SpdyErrorException e) {
                    // The exception comes before sendBytes advances. If the session is kept, a
                    // later spdySessionOnWritable call resumes from the same offset.
                    Logger.d("", "SpdyErrorException", e.SpdyErrorGetCode());
                    // 错误码 -3848 时保留会话
                    if (e.SpdyErrorGetCode() != -3848) {
                        errorCode = e.SpdyErrorGetCode();
                        session.closeSession();
                        // Clearing the field here means the next sendRequest will create a new
                        // session.
                        spdySessionUT = null;
                        notify = true;
                    }
                    break;
                }
            }
        }
        // The notify happens outside Lock_Object, so the waiting thread is not woken while this
        // thread still holds the data lock.
        if (notify) {
            sendCallbackNotify();
        }
    }

    /**
     * Closes and forgets the current session, if there is one, and always wakes any waiting
     * sendRequest, so the callers always get control back.
     */
    private static void closeSession() {
        Logger.d();
        synchronized (Lock_Object) {
            if (spdySessionUT != null) {
                // 正常断开
                spdySessionUT.closeSession();
            }
            spdySessionUT = null;
        }
        sendCallbackNotify();
    }

    private static void sendCallbackNotify() {
        Logger.d();
        synchronized (Lock_Event) {
            Lock_Event.notifyAll();
        }
    }

    /**
     * Receives the library's session events. Each handler that changes shared state first checks
     * that the event belongs to the current spdySessionUT.
     */
    static class UTSessionCb implements SessionCb, SessionExtraCb {

        private UTSessionCb() {
        }

        @Override
        public void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo connectInfo) {
            Logger.d("", "spdySessionUT", spdySessionUT, "session", session);
            if (session == spdySessionUT) {
                sendCustomControlFrame(session);
            }
        }

        @Override
        public void spdyPingRecvCallback(SpdySession session, long uniId, Object userData) {
            Logger.d();
        }

        @Override
        public void spdyCustomControlFrameRecvCallback(SpdySession session, Object userData,
                                                       int id, int type, int flags, int length, byte[] bytes) {
            Logger.d("", "spdySessionUT", spdySessionUT, "session", session, "errorCode",
                    parseResult(bytes));
            // This is recorded before the session check, so even a frame from a stale session sets
            // the received count.
            mReceivedDataLen = length;
            if (session == spdySessionUT) {
                // The reply's error code becomes the request result, and the waiting sendRequest
                // is then woken.
                errorCode = parseResult(bytes);
                sendCallbackNotify();
            }
        }

        @Override
        public void spdyCustomControlFrameFailCallback(SpdySession session, Object arg1, int arg2, int arg3) {
            Logger.d(null, "errorCode", errorCode);
        }

        @Override
        public void spdySessionFailedError(SpdySession session, int errorId, Object arg) {
            Logger.d("", "spdySessionUT", spdySessionUT, "session", session);
            if (Variables.getInstance().isSelfMonitorTurnOn()) {
                mMonitor.onEvent(SelfMonitorEvent.buildCountEvent(
                        SelfMonitorEvent.TNET_REQUEST_ERROR, null, 1.0));
            }
            if (session == spdySessionUT) {
                // The library's error id becomes the request result. closeSession then clears the
                // session and wakes the waiter.
                errorCode = errorId;
                closeSession();
            }
        }

        @Override
        public void spdySessionCloseCallback(SpdySession session, Object arg1,
                                             SuperviseConnectInfo connectInfo, int errCode) {
            Logger.d("", "spdySessionUT", spdySessionUT, "session", session);
            if (session == spdySessionUT) {
                // This sets the result and drops the session but does not notify, so a waiting
                // sendRequest continues only on another event or on timeout.
                errorCode = errCode;
                synchronized (Lock_Object) {
                    spdySessionUT = null;
                }
            }
        }

        @Override
        public void bioPingRecvCallback(SpdySession session, int pingId) {
            Logger.d();
        }

        @Override
        public byte[] getSSLMeta(SpdySession session) {
            Logger.d();
            byte[] meta;
            // Returns the ticket kept in secure storage when the security check passed, or an
            // empty array when it did not or when nothing is stored.
            if (TnetSecuritySDK.getInstance().getInitSecurityCheck()) {
                // 从安全存储中取出已保存的ticket
                String hostname = session.getDomain();
                Logger.d("", "session getDomain", hostname);
                meta = TnetSecuritySDK.getInstance().getByteArray("accs_ssl_key2_adashx.m.taobao.com");
                if (meta != null) {
                    Logger.d("", "getSSLMeta", meta.length);
                    return meta;
                }
            }
            Logger.d("", "getSSLMeta-else-null");
            return new byte[0];
        }

        @Override
        public int putSSLMeta(SpdySession session, byte[] meta) {
            Logger.d();
            // 把ticket存入安全存储
            int ret = 0;
            // Returns 0 without storing anything when the security check did not pass.
            if (TnetSecuritySDK.getInstance().getInitSecurityCheck()) {
                ret = SecurityGuardPutSslTicket2(meta);
                Logger.d("", "putSSLMeta", ret);
            } else {
                Logger.d("", "putSSLMeta-else-0");
            }

            return ret;
        }

        @Override
        public void spdySessionOnWritable(SpdySession session, Object arg1, int arg2) {
            Logger.d("", "spdySessionUT", spdySessionUT, "session", session);
            if (session == spdySessionUT) {
                sendCustomControlFrame(session);
            }
        }
    }

    /**
     * Returns -1 for a null ticket or when putByteArray returns 0, and returns 0 for any other
     * store code.
     */
    private static int SecurityGuardPutSslTicket2(byte[] meta) {
        int ret = -1;
        if (meta != null) {
            int code = TnetSecuritySDK.getInstance().putByteArray("accs_ssl_key2_adashx.m.taobao.com", meta);
            Logger.d("", "code", code);
            if (code != 0) {
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * 解析错误码
     *
     * @param recv
     * @return
     */
    private static int parseResult(byte[] recv) {
        // Returns -1 unless the reply has at least 12 bytes (the 8-byte header plus a 4-byte code)
        // and its declared length matches.
        int resultErrorCode = UNKNOWN_ERROR;
        if (recv == null || recv.length < HEAD_LENGTH + 4) {
            Logger.d(null, "recv errCode UNKNOWN_ERROR");
            return resultErrorCode;
        }
        // Reads the three length bytes that follow the marker byte, the same position
        // getTnetPackRequest writes them to.
        int payloadLen = ByteUtils.bytesToInt(recv, 1, 3);
        byte[] temp;
        // For example, a 20-byte reply must declare a length of 12. Otherwise the code stays -1.
        if (payloadLen + HEAD_LENGTH != recv.length) {
            Logger.d(null, "recv len error");
        } else {
            int tempLen = recv.length - HEAD_LENGTH;
            temp = new byte[tempLen];
            System.arraycopy(recv, HEAD_LENGTH, temp, 0, tempLen);
            // The first four payload bytes are the server's result code. Any bytes after them are
            // only logged as text.
            resultErrorCode = ByteUtils.bytesToInt(temp, 0, 4);

            Logger.d(null, "recv", new String(recv).substring(HEAD_LENGTH + 4), "errCode",
                    resultErrorCode);
        }

        return resultErrorCode;
    }
}
