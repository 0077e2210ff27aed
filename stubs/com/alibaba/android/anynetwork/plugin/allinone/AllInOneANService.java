/* Stand-in for AnyNetwork's all-in-one service (not served by any registry): serves "mtop" requests
 * through MtopGateway (the local gateway replacement) and maps the mtop ret code onto ANResponse. */
package com.alibaba.android.anynetwork.plugin.allinone;

import android.content.Context;

import com.alibaba.android.anynetwork.core.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;

import mtopsdk.mtop.intf.MtopGateway;

public class AllInOneANService {

    private final Context context;

    public AllInOneANService(Context context) {
        this.context = context;
    }

    public boolean isSupportBaseType(String baseType) {
        return "mtop".equals(baseType);
    }

    public ANResponse syncRequest(ANRequest request) {
        ANResponse response = new ANResponse();
        if (!isSupportBaseType(request.getBaseType())) {
            return response.setBaseResponseCode(-1).setBaseResponseMsg("unsupported type " + request.getBaseType());
        }
        if (request.getNetworkMtopApiName() == null || request.getNetworkMtopApiName().length() == 0) {
            return response.setBaseResponseCode(-2).setBaseResponseMsg("mtop api name missing");
        }
        JSONObject result = MtopGateway.callJson(request.getNetworkMtopApiName(),
                request.getNetworkMtopApiVersion(), request.getNetworkMtopDataJsonString(),
                request.getNetworkMtopNeedEcode());
        String ret = MtopGateway.retOf(result);
        int sep = ret.indexOf("::");
        String code = sep < 0 ? ret : ret.substring(0, sep);
        String message = sep < 0 ? ret : ret.substring(sep + 2);
        response.setBaseResponseCode(0).setNetworkResponseMessage(message);
        if (MtopGateway.isSuccess(result)) {
            JSONObject data = result.getJSONObject("data");
            String body = data == null ? "{}" : data.toJSONString();
            return response.setNetworkIsSuccess(true).setNetworkResponseCode("200")
                    .setNetworkResponseByteBody(body.getBytes(Charset.forName("UTF-8")));
        }
        String numeric;
        if (code.startsWith("FAIL_SYS_SESSION_EXPIRED") || code.startsWith("FAIL_SYS_SESSION_INVALID")) {
            numeric = "-2004";
        } else if (code.startsWith("FAIL_SYS_") || code.startsWith("ANDROID_SYS_")) {
            numeric = "-1001";
        } else {
            numeric = "-1002";
        }
        return response.setNetworkIsSuccess(false).setNetworkResponseCode(numeric);
    }
}
