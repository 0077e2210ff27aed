/*
 * Fluent holder for the API name, version, HTTP method and parameters, which sendBuilderRequest
 * reads in place of an annotated model.
 */
package com.taobao.tdvideo.core.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 支持 no model的网络请求参数构造
 *
 */
public class HttpParamBuilder {
    /**
     * Stays null until set, and is passed to the request unchanged.
     */
    private String apiName;
    private String version;
    private boolean needEcode;
    /**
     * Stays 0 until set, and sendBuilderRequest uses it in place of its own default.
     */
    private int httpMethod;
    private Map<String, String> params;

    public HttpParamBuilder() {
        // Starts as an empty, mutable map. getParams returns this same map, so callers can add
        // entries to it directly.
        params = new HashMap<String, String>();
    }

    public String getApiName() {
        return apiName;
    }

    public HttpParamBuilder setApiName(String apiName) {
        this.apiName = apiName;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public HttpParamBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public int getHttpMethod() {
        return httpMethod;
    }

    public HttpParamBuilder setHttpMethod(int httpMethod) {
        this.httpMethod = httpMethod;
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public HttpParamBuilder setParams(Map<String, String> params) {
        // Replaces the map outright. A null map here makes toJsonString send "".
        this.params = params;
        return this;
    }
}
