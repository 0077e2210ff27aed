/*
 * Forwards SQLiteOpenHelper's lifecycle callbacks to AppVirusDBHelper: database creation goes to
 * createTables and version upgrades go to upgradeTables.
 */
package com.ali.money.shield.mssdk.virusdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class VirusDbOpenHelper extends SQLiteOpenHelper
{

    VirusDbOpenHelper(AppVirusDBHelper appvirusdbhelper, Context context, String name, android.database.sqlite.SQLiteDatabase.CursorFactory cursorfactory, int i)
    {
        super(context, name, cursorfactory, i);
        owner = appvirusdbhelper;
    }

    public void onCreate(SQLiteDatabase sqlitedatabase)
    {
        owner.createTables(sqlitedatabase);
    }

    /**
     * The empty override replaces SQLiteOpenHelper's default downgrade behavior, which throws, so
     * a downgrade opens the database and leaves the schema unchanged.
     */
    public void onDowngrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
    }

    public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
        owner.upgradeTables(sqlitedatabase, i, j);
    }

    final AppVirusDBHelper owner;
}
