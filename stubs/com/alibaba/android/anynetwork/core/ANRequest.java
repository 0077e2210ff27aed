/* Stand-in for AnyNetwork's request description (not served by any registry). */
package com.alibaba.android.anynetwork.core;

public class ANRequest {

    private String baseType;
    private String apiName;
    private String apiVersion;
    private boolean needEcode;
    private int httpMethod;
    private boolean useHttps;
    private boolean useWua;
    private String dataJsonString;
    private IANAsyncCallback asyncCallback;
    private IANAsyncProgressCallback asyncProgressCallback;

    public ANRequest setBaseType(String baseType) {
        this.baseType = baseType;
        return this;
    }

    public ANRequest setNetworkMtopApiName(String apiName) {
        this.apiName = apiName;
        return this;
    }

    public ANRequest setNetworkMtopApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
        return this;
    }

    public ANRequest setNetworkMtopNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
        return this;
    }

    public ANRequest setNetworkHttpMethod(int httpMethod) {
        this.httpMethod = httpMethod;
        return this;
    }

    public ANRequest setNetworkMtopUseHttps(boolean useHttps) {
        this.useHttps = useHttps;
        return this;
    }

    public ANRequest setNetworkMtopUseWua(boolean useWua) {
        this.useWua = useWua;
        return this;
    }

    public ANRequest setNetworkMtopDataJsonString(String dataJsonString) {
        this.dataJsonString = dataJsonString;
        return this;
    }

    public ANRequest setNetworkAsyncCallback(IANAsyncCallback callback) {
        this.asyncCallback = callback;
        return this;
    }

    public ANRequest setNetworkAsyncProgressCallback(IANAsyncProgressCallback callback) {
        this.asyncProgressCallback = callback;
        return this;
    }

    public String getBaseType() {
        return baseType;
    }

    public String getNetworkMtopApiName() {
        return apiName;
    }

    public String getNetworkMtopApiVersion() {
        return apiVersion;
    }

    public boolean getNetworkMtopNeedEcode() {
        return needEcode;
    }

    public String getNetworkMtopDataJsonString() {
        return dataJsonString;
    }

    public IANAsyncCallback getNetworkAsyncCallback() {
        return asyncCallback;
    }
}
