/*
 * Treats a null list the same as one with no elements.
 */
package com.taobao.tdvideo.core.utils;

import java.util.List;

/**
 *  list 工具类
 *
 */
public class ListUtils {

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

}
