package com.alibaba.android.easyadapter;

public final class R {}
