/*
 * Receives data pushed over the ACCS channel, decodes the payload bytes as UTF-8 and passes the
 * text as a TLog command to TLogCommandPareser when it arrives under the motu-remote service id.
 * The bind, unbind, send and response callbacks do nothing.
 */
package com.taobao.tdvideo.core.tlog;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.tao.log.TLogCommandPareser;

import java.io.UnsupportedEncodingException;

/**
 * Tlog 云端下发指令通道
 */

public class AccsLTogService extends TaoBaseService {

    @Override
    public void onBind(String app, int errorCode, ExtraInfo extraInfo) {
    }

    @Override
    public void onUnbind(String app, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onData(String serviceId, String dataId, String userId, byte[] data, ExtraInfo extraInfo) {
        String command = null;
        if (data != null) {
            try {
                command = new String(data, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            // Only payloads for the motu-remote service id reach the command parser; data for any
            // other service is decoded and then dropped, and null data skips both steps.
            if ("motu-remote".equals(serviceId)) {
                TLogCommandPareser.executeCommand(getApplication(), command, dataId, serviceId);
            }
        }
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onResponse(String string, String dataId, int errorCode, byte[] data, ExtraInfo extraInfo) {

    }

}
