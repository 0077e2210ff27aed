/* Stand-in for the old Taobao SDK's request layer (not served by any registry): turns a parsed list answer into a page object */
package android.taobao.apirequest;

public interface IDataRestructor {

    Object restruct(Object mtopResult);
}
