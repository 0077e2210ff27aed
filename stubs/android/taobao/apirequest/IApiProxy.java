/* Stand-in for the old Taobao SDK's request layer (not served by any registry): retry and cancel of a proxied api call */
package android.taobao.apirequest;

public interface IApiProxy {

    ApiID asyncRetryApiCall(ApiID id);

    boolean cancelApiCall(ApiID id);
}
