/* Stand-in for the old Taobao SDK's request layer (not served by any registry): supplies the session ecode */
package android.taobao.apirequest;

public interface IEcodeProvider {

    String getEcode();
}
