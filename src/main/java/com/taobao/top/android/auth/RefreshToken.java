/*
 * Serializable pair of a refresh token value and its reExpiresIn number; both start null and
 * change only through the setters.
 */
package com.taobao.top.android.auth;

import java.io.Serializable;

public class RefreshToken implements Serializable
{
    private String value;
    private Long reExpiresIn;

    public Long getReExpiresIn()
    {
        return reExpiresIn;
    }

    public String getValue()
    {
        return value;
    }

    public void setReExpiresIn(Long reExpiresIn)
    {
        this.reExpiresIn = reExpiresIn;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
