package com.taobao.tdvideo.manager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.mobile.top.RawTopClient;
import com.taobao.tdvideo.activity.TDvideoApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.MtopGateway;

/**
 * TOP client of the first version whose calls go to the gateway (mtopsdk.mtop.intf.MtopGateway,
 * address from the system property "mtop.gateway") instead of the retired TOP server: the TOP
 * method is the api name, version "2.0", the parameters are the data. The answer comes back in
 * TOP's shape: {"user_buyer_get_response": data} for "taobao.user.buyer.get", or
 * {"error_response": {"code", "msg", "sub_code", "sub_msg"}}.
 */
public class TopGatewayClient extends RawTopClient {

    private String session;

    public TopGatewayClient() {
        super(TDvideoApplication.appKey, null, System.getProperty("mtop.gateway"));
    }

    @Override
    public String call(String method, Map params) throws IOException {
        Map<String, String> data = new HashMap<String, String>();
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                if (key != null && value != null) {
                    data.put(key.toString(), value.toString());
                }
            }
        }
        if (session != null && session.length() > 0) {
            data.put("session", session);
        }
        JSONObject answer = MtopGateway.call(method, "2.0", data, false);
        JSONObject top = new JSONObject(true);
        if (MtopGateway.isSuccess(answer)) {
            String name = method.startsWith("taobao.") ? method.substring("taobao.".length()) : method;
            Object body = answer.get("data");
            top.put(name.replace('.', '_') + "_response", body == null ? new JSONObject() : body);
        } else {
            String[] ret = MtopGateway.retOf(answer).split("::", 2);
            JSONObject error = new JSONObject(true);
            error.put("code", 15);
            error.put("msg", "Remote service error");
            error.put("sub_code", ret[0]);
            error.put("sub_msg", ret.length > 1 ? ret[1] : ret[0]);
            top.put("error_response", error);
        }
        return top.toJSONString();
    }

    @Override
    public void setSession(String session) {
        super.setSession(session);
        this.session = session;
    }
}
