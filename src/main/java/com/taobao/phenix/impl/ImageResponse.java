/*
 * Carries a loader's result: a result code, a body given either as a byte array or as an open
 * stream with its length, and optional network statistics. isAvailable is true when either form of
 * body is present. isNetworkOk treats only code 200 as success.
 */
package com.taobao.phenix.impl;

import anetwork.channel.statist.StatisticData;

import java.io.InputStream;

public class ImageResponse {
    int mContentLength;
    int mResultCode;
    InputStream mIs;
    byte[] mData;
    StatisticData mStatisticData;

    public ImageResponse(int code, byte[] data) {
        mResultCode = code;
        mData = data;
    }

    public ImageResponse() {
        // Starts at 102, not 200, so isNetworkOk stays false until a real code is set.
        mResultCode = 102;
    }

    public void setInputStream(InputStream is) {
        mIs = is;
    }

    public InputStream getInputStream() {
        return mIs;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int responseCode) {
        mResultCode = responseCode;
    }

    public byte[] getData() {
        return mData;
    }

    public boolean isAvailable() {
        return mData != null || mIs != null;
    }

    public void setData(byte[] mData) {
        this.mData = mData;
    }

    public boolean isNetworkOk() {
        return mResultCode == 200;
    }

    public StatisticData getStatisticData() {
        return mStatisticData;
    }

    public void setStatisticData(StatisticData statisticData) {
        mStatisticData = statisticData;
    }

    public int getContentLength() {
        return mContentLength;
    }

    public void setContentLength(int len) {
        mContentLength = len;
    }
}
