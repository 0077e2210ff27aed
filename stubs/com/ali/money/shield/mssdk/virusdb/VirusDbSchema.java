/* Stand-in for the security scan SDK's table definition (not in the tree, not served by any
 * registry): table "a" holds one row per app, an "_id" key and the one-letter columns
 * AppVirusDBHelper writes (a..s; "b" is the package name). An upgrade drops and recreates it, the
 * scan results being only a cache. */
package com.ali.money.shield.mssdk.virusdb;

import android.database.sqlite.SQLiteDatabase;

final class VirusDbSchema {
    private VirusDbSchema() {
    }

    static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS a (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " a TEXT, b TEXT UNIQUE, c TEXT, d INTEGER, e TEXT, f INTEGER, g INTEGER, h TEXT, i TEXT,"
                + " j TEXT, k INTEGER, l INTEGER, m INTEGER, n INTEGER, o INTEGER, p TEXT, q TEXT, r TEXT,"
                + " s INTEGER)");
    }

    static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS a");
        create(db);
    }
}
