/* Stand-in for the TOP SDK's AccessToken (not served by any registry): the OAuth token, its life
 * and the user it belongs to (additional information: taobao_user_id, taobao_user_nick, ...). */
package com.taobao.top.android.auth;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AccessToken implements Serializable {
    public static final String KEY_TAOBAO_USER_ID = "taobao_user_id";
    public static final String KEY_TAOBAO_USER_NICK = "taobao_user_nick";

    private String value;
    private Long expiresIn;
    private RefreshToken refreshToken;
    private Date startDate;
    private final Map<String, String> additionalInformation = new HashMap<String, String>();

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public RefreshToken getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(RefreshToken refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Map<String, String> getAdditionalInformation() {
        return additionalInformation;
    }
}
