/* Stand-in for the single-sign-on SDK (not served by any registry): the sign-on request values as
 * the launch API takes them, the model values plus the target environment ("atlas"). */
package com.taobao.android.sso.v2.launch.model;

public interface ISsoRemoteParam extends com.taobao.android.sso.v2.model.ISsoRemoteParam {
    String getAtlas();
}
