/* Stand-in for the old Taobao SDK's marker of mtop data objects (not served by any registry). */
package android.taobao.common.i;

public interface IMTOPDataObject {
}
