/*
 * Minimal cursor abstraction that reads columns by name and advances row by row.
 */
package com.alibaba.android.msgassistant.database;

public interface ICursor extends Cloneable{
    String getString(String columnName);
    int getInt(String columnName);
    boolean moveToNext();
}
