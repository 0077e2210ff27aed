/* Stand-in for the old Taobao SDK's request layer (not served by any registry): the call parameters an ApiProxy keeps */
package android.taobao.apirequest;

class ProxyParams {

    final ApiProxy owner;
    Object inputObj;
    Class connectClass;
    String baseUrl;
    ApiProperty property;
    ApiProxy.DataStrConvertor convertor;

    ProxyParams(ApiProxy owner) {
        this.owner = owner;
    }
}
