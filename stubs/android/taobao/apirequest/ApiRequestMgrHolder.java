/* Stand-in for the old Taobao SDK's request layer (not served by any registry): holds the ApiRequestMgr singleton */
package android.taobao.apirequest;

final class ApiRequestMgrHolder {

    static final ApiRequestMgr instance = new ApiRequestMgr();

    private ApiRequestMgrHolder() {
    }
}
