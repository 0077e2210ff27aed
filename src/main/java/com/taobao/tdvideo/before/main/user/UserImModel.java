/*
 * Data model that carries a user id and password string as public fields.
 */
package com.taobao.tdvideo.before.main.user;

import com.taobao.tdvideo.core.model.DataModel;

public class UserImModel extends DataModel {

    public String userId;
    public String userPwd;

}
