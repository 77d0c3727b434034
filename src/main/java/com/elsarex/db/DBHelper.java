/*
 * Opens and creates the app's local SQLite database through SQLiteOpenHelper, with every table
 * defined in CREATE_TABLES. onCreate runs all the statements in array order, and onUpgrade reuses
 * it. tabIsExist queries the schema table to report whether a named table is present.
 */
package com.elsarex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库 "data"（WelcomeActivity 首次启动时用 res/raw/data 覆盖的就是这个文件）。
 * res/raw/data 由下面同样的建表语句生成，user_version 等于 VERSION，所以两者表结构一致。
 * updatestate：0 已同步，1 新增，2 修改，3 删除，-1/-2 不上传；replace into 不写它，所以默认 0。
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "data";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files whose stored version is
     * lower.
     */
    public static final int VERSION = 1;

    /**
     * Every statement uses IF NOT EXISTS, so running the list again only adds missing tables.
     * tb_user_detail_list_class1 keys rows by (titleId, id), so an item id only has to be unique
     * within one list, and d_user_detail_list_states allows one row per (titleId, ccId). Columns
     * declared INTEGER PRIMARY KEY are SQLite rowid aliases and are assigned automatically when
     * omitted.
     */
    static final String[] CREATE_TABLES = {
            // 清单标题，所有查找和修改都按 titleId
            "CREATE TABLE IF NOT EXISTS tb_user_detail_list_title(titleId TEXT PRIMARY KEY, id INTEGER, uid INTEGER, titles TEXT,"
                    + " imgPath TEXT, imgUrl TEXT, shareUrl TEXT, filed TEXT, nums TEXT, copys TEXT, styles INTEGER, ltype INTEGER,"
                    + " orderId INTEGER, createTime TEXT, changeTime TEXT, localTimes TEXT, remark TEXT, remark1 TEXT, remark2 TEXT,"
                    + " remark3 TEXT, other1 TEXT, other2 TEXT, other3 TEXT, puid INTEGER, pname TEXT, states INTEGER, sends INTEGER,"
                    + " openState INTEGER, pasteParagraph INTEGER, readState INTEGER, dataSource INTEGER, readType INTEGER, sdesc TEXT,"
                    + " isShare INTEGER, sourceType INTEGER, updatestate INTEGER DEFAULT 0)",
            // 清单子项
            "CREATE TABLE IF NOT EXISTS tb_user_detail_list_class1(id INTEGER, titleId TEXT, uid INTEGER, titles TEXT, imgPath TEXT,"
                    + " contents TEXT, imgUrl TEXT, shareUrl TEXT, endstate INTEGER, nums TEXT, style INTEGER, lType INTEGER,"
                    + " orderId INTEGER, createTime TEXT, changeTime TEXT, cpath TEXT, curl TEXT, remark TEXT, remark1 TEXT,"
                    + " remark2 TEXT, remark3 TEXT, remark4 TEXT, other TEXT, other1 TEXT, localTimes TEXT,"
                    + " updatestate INTEGER DEFAULT 0, PRIMARY KEY(titleId, id))",
            // 清单类别
            "CREATE TABLE IF NOT EXISTS tb_user_detail_list_type(localId INTEGER PRIMARY KEY, id INTEGER, uid INTEGER, content TEXT,"
                    + " orderId INTEGER, changeTime TEXT, remark TEXT, remark1 TEXT, styleId INTEGER, type INTEGER,"
                    + " updatestate INTEGER DEFAULT 0)",
            // 子项勾选状态，按 (titleId, ccId) 读写
            "CREATE TABLE IF NOT EXISTS d_user_detail_list_states(id INTEGER, uid INTEGER, titleId TEXT, states INTEGER,"
                    + " changeTime TEXT, ccId INTEGER, localIds TEXT, pname TEXT, puid TEXT, remark TEXT, remark1 TEXT, remark2 TEXT,"
                    + " remark3 TEXT, remark4 TEXT, remark5 TEXT, updatestate INTEGER DEFAULT 0, UNIQUE(titleId, ccId))",
            // 通讯录（列名 updatastate 原样保留）
            "CREATE TABLE IF NOT EXISTS NewFriendTable(id INTEGER PRIMARY KEY, puid INTEGER, uid INTEGER, type INTEGER, pname TEXT,"
                    + " pimgs TEXT, changeTime TEXT, createTime TEXT, remark TEXT, remark1 TEXT, updatastate INTEGER DEFAULT 0,"
                    + " localsTime TEXT, userIdOne INTEGER)",
            // 清单留言，cId 为子项 id，0 为整个清单；other 1 为新留言，other1 为下载时间
            "CREATE TABLE IF NOT EXISTS tb_user_detail_ly(id INTEGER PRIMARY KEY, lyUid INTEGER, lyName TEXT, lyTitleImg TEXT,"
                    + " cId INTEGER, mess TEXT, uid INTEGER, titleId TEXT, localTimes TEXT, changeTime TEXT, type INTEGER,"
                    + " reamrk TEXT, reamrk1 TEXT, reamrk2 TEXT, updatestate INTEGER DEFAULT 0, other INTEGER DEFAULT 0,"
                    + " other1 TEXT DEFAULT '')",
            // 每个清单的完成数缓存
            "CREATE TABLE IF NOT EXISTS CalenderNote(titleid TEXT PRIMARY KEY, nums TEXT)",
            // 日程类别
            "CREATE TABLE IF NOT EXISTS CLCategoryTable(ctgId INTEGER PRIMARY KEY, ctgText TEXT, ctgOrder INTEGER,"
                    + " ctgUpdateState INTEGER DEFAULT 0)",
    };

    public DBHelper(Context context) {
        // DBUtil 把它放在静态字段里，所以只持有 ApplicationContext
        super(context.getApplicationContext(), DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : CREATE_TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-running the create statements adds tables missing from an older file but leaves
        // existing tables, their columns and their rows unchanged.
        onCreate(db);
    }

    /**
     * 表是否存在
     */
    public boolean tabIsExist(String tabName) {
        boolean result = false;
        // A null name reports false without touching the database.
        if (tabName == null) {
            return false;
        }
        try {
            // The name is trimmed and bound as a parameter; getReadableDatabase may create or open
            // the file, and any failure along the way is printed and reported as false.
            Cursor cursor = getReadableDatabase().rawQuery(
                    "select count(*) from sqlite_master where type = 'table' and name = ?", new String[]{tabName.trim()});
            // count(*) always returns one row; a count above 0 means the table exists.
            if (cursor.moveToNext()) {
                result = cursor.getInt(0) > 0;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
