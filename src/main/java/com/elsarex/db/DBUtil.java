/*
 * Keeps the app's local SQLite copy of note data and gives the rest of the program one place to
 * read and change it: notebook title rows (tb_user_detail_list_title), the records inside each
 * notebook (tb_user_detail_list_class1), a per-record check table (d_user_detail_list_states),
 * note categories, "new friend" rows, calendar note counts, category rows in CLCategoryTable and
 * message rows (tb_user_detail_ly). Methods reach the database through one static DBHelper, which
 * getDBcApplication must create before any other call. Most writes also set an updatestate column
 * (spelled updatastate in NewFriendTable) whose values the getters filter on, usually with a CASE
 * that turns 0 into 2. Locally created rows get ids below the table's current minimum, so they
 * stay negative until renumbered by the update*Id methods. Saving a record also creates its check
 * row, and editing a record usually re-marks its notebook title row as well.
 */
package com.elsarex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elsarex.bean.NoteLYBean;
import com.elsarex.bean.NoteStateBean;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.bean.NoteTitleYLDetailBean;
import com.elsarex.bean.NoteTypeBean;
import com.elsarex.bean.newFriendBean;
import com.elsarex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.elsarex.utils.StringUtils.getIsIntEqulesNull;
import static com.elsarex.utils.StringUtils.getIsStringEqulesNull;

/**
 * Has no fields of its own, so every instance works through the static helper and all instances
 * see the same database and the same open connection.
 */
public class DBUtil {

    /**
     * Shared by all instances and set once by initDBHelper. Most methods call
     * helper.getReadableDatabase or getWritableDatabase before entering their try block, so using
     * a DBUtil built with new DBUtil() before any getDBcApplication call throws a
     * NullPointerException that the method does not catch.
     */
    private static DBHelper helper = null;

    /**
     * Only the first call creates the helper. Later calls keep the existing helper and ignore the
     * Context they pass, so the first caller's Context is the one the helper holds for the rest of
     * the process.
     */
    private static void initDBHelper(Context applicationContext) {
        if (helper == null) {
            helper = new DBHelper(applicationContext);
        }
    }

    /**
     * Entry point for callers: it makes sure the shared helper exists and then returns a new,
     * stateless DBUtil. Calling it repeatedly is cheap and keeps working on the same helper.
     */
    public static DBUtil getDBcApplication(Context applicationContext) {
        initDBHelper(applicationContext);
        return new DBUtil();
    }

    //清除本地笔记相关数据表
    public void douleClear() {
        // Empties the note tables but leaves their structure in place. Each delete except the last
        // runs only when helper.tabIsExist reports the table. All statements share one try, so an
        // exception stops the remaining deletes; tables cleared before the failure stay empty.
        try {
            SQLiteDatabase sqldb = helper.getWritableDatabase();
            // Logs, at error level under the tag "TAG", whether the writable handle reports itself
            // open. It has no effect on what is cleared.
            Log.e("TAG",sqldb.isOpen()+"");

            String sql = null;
            if (helper.tabIsExist("ScheduleTable")) {
                sql = "delete from " + "ScheduleTable";
                sqldb.execSQL(sql);
            }
            if (helper.tabIsExist("NewTagTable")) {
                sql = "delete from " + "NewTagTable";
                sqldb.execSQL(sql);
            }
            if (helper.tabIsExist("tb_user_detail_list_title")) {
                sql = "delete from " + "tb_user_detail_list_title";
                sqldb.execSQL(sql);
            }
            if (helper.tabIsExist("tb_user_detail_list_class1")) {
                sql = "delete from " + "tb_user_detail_list_class1";
                sqldb.execSQL(sql);
            }
            if (helper.tabIsExist("tb_user_detail_list_type")) {
                sql = "delete from " + "tb_user_detail_list_type";
                sqldb.execSQL(sql);
            }
            if (helper.tabIsExist("NewFriendTable")) {
                sql = "delete from " + "NewFriendTable";
                sqldb.execSQL(sql);
            }
            if (helper.tabIsExist("CalenderNote")) {
                sql = "delete from " + "CalenderNote";
                sqldb.execSQL(sql);
            }
            if (helper.tabIsExist("tb_user_detail_ly")) {
                sql = "delete from " + "tb_user_detail_ly";
                sqldb.execSQL(sql);
            }
            // Unlike the tables above, the check table is cleared without an existence check. If
            // this statement throws, the catch only prints the trace, and every table before it
            // has already been emptied.
            sqldb.execSQL("delete from d_user_detail_list_states");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //行程表保存笔记条数
    public void saveCalenderNoteData(String aId, String nums) {
        // Stores the count for one calendar entry with REPLACE. When the table's unique key
        // matches an existing row, SQLite deletes that row and inserts the new one, so a second
        // call with the same aId overwrites the count instead of adding a row. The count is bound
        // as text, exactly as passed.
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        String sql = "replace into CalenderNote(titleid,nums)" + "values(?,?)";
        Object bindArgs[] = {
                aId,
                nums,
        };
        try {
            sqLiteDatabase.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //行程表取笔记条数
    public String getCalenderNoteData(String aId) {
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        // The default "0" is returned when no row matches or the query throws, so callers cannot
        // tell a missing entry from one that stores "0". aId is spliced between single quotes into
        // the SQL text.
        String nums = "0";
        String sql = "select * from CalenderNote where titleid = '" + aId + "'";
        try {
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            // Only the first matching row is read, so if duplicate titleid rows exist, any later
            // ones are ignored.
            if (cursor.moveToNext()) {
                nums = cursor.getString(cursor.getColumnIndex("nums"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nums;
    }

    //保存勾选
    public void saveNoteState(NoteStateBean.Page1Bean.ItemsBean ntdb, int state) {
        // Writes one check row with REPLACE. The state argument is stored in updatestate, not in
        // states; states comes from the bean. The first nine values pass through
        // getIsIntEqulesNull or getIsStringEqulesNull, while remark through remark5 are bound as
        // they are.
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        String sql = "replace into d_user_detail_list_states(id,uid,titleId,states,changeTime,ccId,localIds,pname,puid,remark,remark1,remark2,remark3,remark4,remark5,updatestate) " +
                " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        Object bindArgs[] = {
                getIsIntEqulesNull(ntdb.id),
                getIsIntEqulesNull(ntdb.uid),
                getIsStringEqulesNull(ntdb.titleId),
                getIsIntEqulesNull(ntdb.states),
                getIsStringEqulesNull(ntdb.changeTime),
                getIsIntEqulesNull(ntdb.ccId),
                getIsStringEqulesNull(ntdb.localIds),
                getIsStringEqulesNull(ntdb.pname),
                getIsStringEqulesNull(ntdb.puid),

                ntdb.remark,
                ntdb.remark1,
                ntdb.remark2,
                ntdb.remark3,
                ntdb.remark4,
                ntdb.remark5,
                state,
        };
        try {
            sqLiteDatabase.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取勾选个数
    public int getNoteDetailStateNums(String titleId, int states) {
        // Counts the notebook's records whose check row has the given states value. It loads the
        // records that are not marked 3, then issues one getOneNoteState query per record, so the
        // cost grows with the number of records.
        List<NoteTitleDetailBean.Page1Bean.ItemsBean> allYLClassesData = getTitleNoteDetailData(titleId, false);
        int invTick = 0;
        for (NoteTitleDetailBean.Page1Bean.ItemsBean bean : allYLClassesData) {
            // A record with no check row gets a fresh bean back from getOneNoteState, so its
            // states value is the bean's default and it is compared like any other row.
            NoteStateBean.Page1Bean.ItemsBean itemsBean = getOneNoteState(titleId, bean.id);
            if (itemsBean.states == states) {
                ++invTick;
            }
        }
        return invTick;
    }

    //修改勾选ID
    public void updateNoteDetailStateId(int localid, int id) {
        // Renames a check row from localid to id without touching updatestate. If another row
        // already uses id and the column is unique, the update throws and is only printed.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        String sql = "update d_user_detail_list_states set id = " + id + " where id = " + localid;
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //updatastate0已上传,1为保存要上传,2修改要上传,3删除要上传,-1保存不上传,-2修改不上传
    public void updateNoteDetailState(int localid, int updatestate, boolean isId) {
        // When isId is true, the row is matched by id. Otherwise the int is compared to titleId as
        // text, so localid 12 produces "where titleId = '12'" and updates every check row of that
        // notebook.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String sql = "update d_user_detail_list_states set updatestate = " + updatestate + (isId ? (" where id = " + localid) : (" where titleId = '" + localid + "'"));
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取勾选表最小ID
    public int getNoteStateMinId() {
        // Finds the smallest check-row id by sorting ascending and reading the first row. A
        // positive minimum is negated, so callers that subtract 1 always land below zero. For
        // example, minimum 5 gives -5 and then -6; minimum -3 gives -3 and then -4; an empty table
        // gives 0 and then -1.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String sql = "select id from d_user_detail_list_states order by id";
        int id = 0;
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
            }
            // Negation keeps new local ids out of the positive range the rows already hold. If
            // some ids are negative, the minimum is already negative and is returned unchanged.
            if (id > 0) {
                id = -id;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    //删除项目查询删除的勾选item更新状态
    public int getNoteState(String titleid, int ids) {
        // Returns the updatestate of the check row for this record, identified by notebook titleId
        // and record ccId. It returns 0 both when no row exists and when the query throws, which
        // deleteNoteState treats the same as a stored 0.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        String sql = "select * from d_user_detail_list_states where titleId = '" + titleid + "' and ccId = " + ids;
        int updatestate = 0;
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                updatestate = cursor.getInt(cursor.getColumnIndex("updatestate"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatestate;
    }

    //删除该ccID的勾选
    public void deleteNoteStateC(String titleid, int ids) {
        // Removes the check row for one record outright, whatever its updatestate, unlike
        // deleteNoteState, which chooses between deleting and marking.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String sql = "delete from d_user_detail_list_states where titleId = '" + titleid + "' and ccId = " + ids;
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //update0到2，不等于0到1
    public void updataNoteState(String titleid, int ids, int states) {
        // Sets the record's states and re-flags updatestate in one statement. Here the CASE maps 0
        // to 2 and every other value to 1, not keeping it. For example, a row at 0 becomes 2,
        // while a row at 3 or -1 becomes 1. Most other CASE expressions in this class keep
        // non-zero values.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String sql = "update d_user_detail_list_states set updatestate = (case updatestate when 0 then 2 else 1 end) " +
                ", states = " + states + "" +
                "  where titleId = '" + titleid + "' and ccId = " + ids;
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除项目勾选
    public void deleteNoteState(String titleid, int ids) {
        // Deletes the check row in one of two ways, depending on its current updatestate, read by
        // getNoteState in a separate query before this statement runs.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String sql = "";
        int updateStates = getNoteState(titleid, ids);
        // A row still at 1 is deleted locally. Any other value, including the 0 that getNoteState
        // returns for a missing row, is rewritten to 3, so the row remains and is excluded by the
        // non-sync getters, which filter updatestate != 3.
        if (updateStates == 1) {
            sql = "delete from d_user_detail_list_states where titleId = '" + titleid + "' and ccId = " + ids;
        } else {
            sql = "update d_user_detail_list_states set updatestate = 3 where titleId = '" + titleid + "' and ccId = " + ids;
        }
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除项目勾选
    public void deleteNoteDetailData(int id, boolean isDele) {
        // With isDele, the check row is deleted by id. Otherwise it is kept and its updatestate is
        // set to 3.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String sql = "";
        if (isDele) {
            sql = "delete from d_user_detail_list_states where id = " + id;
        } else {
            sql = "update d_user_detail_list_states set updatestate = 3 where id = " + id;
        }
        String sql1 = "";
        try {
            sqldb.execSQL(sql);
            if (!isDele) {
                sqldb.execSQL(sql1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取所有勾选
    public List<NoteStateBean.Page1Bean.ItemsBean> getAllNoteState(boolean isSyn) {
        // With isSyn, returns check rows whose updatestate is neither 0 nor -1. Without it,
        // returns every row not at 3. There is no ORDER BY, so row order is whatever SQLite
        // produces, and updatestate itself is not copied into the beans.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        List<NoteStateBean.Page1Bean.ItemsBean> cloudManageBeans = new ArrayList<NoteStateBean.Page1Bean.ItemsBean>();
        String sql = "select * from d_user_detail_list_states where " + (isSyn ? (" updatestate != 0  and updatestate != -1 ") : (" updatestate != 3 "));
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                NoteStateBean.Page1Bean.ItemsBean protectListBean = new NoteStateBean.Page1Bean.ItemsBean();
                protectListBean.titleId = cursor.getString(cursor.getColumnIndex("titleId"));
                protectListBean.id = cursor.getInt(cursor.getColumnIndex("id"));
                protectListBean.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                protectListBean.ccId = cursor.getInt(cursor.getColumnIndex("ccId"));
                protectListBean.changeTime = cursor.getString(cursor.getColumnIndex("changeTime"));
                protectListBean.remark = cursor.getString(cursor.getColumnIndex("remark"));
                protectListBean.remark1 = cursor.getString(cursor.getColumnIndex("remark1"));
                protectListBean.remark2 = cursor.getString(cursor.getColumnIndex("remark2"));
                protectListBean.remark3 = cursor.getString(cursor.getColumnIndex("remark3"));
                protectListBean.remark4 = cursor.getString(cursor.getColumnIndex("remark4"));
                protectListBean.remark5 = cursor.getString(cursor.getColumnIndex("remark5"));
                protectListBean.puid = cursor.getString(cursor.getColumnIndex("puid"));
                protectListBean.pname = cursor.getString(cursor.getColumnIndex("pname"));
                protectListBean.localIds = cursor.getString(cursor.getColumnIndex("localIds"));
                protectListBean.states = cursor.getInt(cursor.getColumnIndex("states"));
                cloudManageBeans.add(protectListBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloudManageBeans;
    }

    //取所有勾选
    public List<NoteStateBean.Page1Bean.ItemsBean> getAllNoteState(boolean isSyn, String titleId) {
        // Same filter and field mapping as the overload above, restricted to one notebook by
        // adding a quoted titleId condition after the updatestate test.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        List<NoteStateBean.Page1Bean.ItemsBean> cloudManageBeans = new ArrayList<NoteStateBean.Page1Bean.ItemsBean>();
        String sql = "select * from d_user_detail_list_states where " +
                (isSyn ? (" updatestate != 0  and updatestate != -1 ") : (" updatestate != 3 ")) + " and titleId = '" + titleId + "'";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                NoteStateBean.Page1Bean.ItemsBean protectListBean = new NoteStateBean.Page1Bean.ItemsBean();
                protectListBean.titleId = cursor.getString(cursor.getColumnIndex("titleId"));
                protectListBean.id = cursor.getInt(cursor.getColumnIndex("id"));
                protectListBean.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                protectListBean.ccId = cursor.getInt(cursor.getColumnIndex("ccId"));
                protectListBean.changeTime = cursor.getString(cursor.getColumnIndex("changeTime"));
                protectListBean.remark = cursor.getString(cursor.getColumnIndex("remark"));
                protectListBean.remark1 = cursor.getString(cursor.getColumnIndex("remark1"));
                protectListBean.remark2 = cursor.getString(cursor.getColumnIndex("remark2"));
                protectListBean.remark3 = cursor.getString(cursor.getColumnIndex("remark3"));
                protectListBean.remark4 = cursor.getString(cursor.getColumnIndex("remark4"));
                protectListBean.remark5 = cursor.getString(cursor.getColumnIndex("remark5"));
                protectListBean.puid = cursor.getString(cursor.getColumnIndex("puid"));
                protectListBean.pname = cursor.getString(cursor.getColumnIndex("pname"));
                protectListBean.localIds = cursor.getString(cursor.getColumnIndex("localIds"));
                protectListBean.states = cursor.getInt(cursor.getColumnIndex("states"));
                cloudManageBeans.add(protectListBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloudManageBeans;
    }

    //取某个勾选
    public NoteStateBean.Page1Bean.ItemsBean getOneNoteState(String titleid, int ids) {
        // Always returns a bean, even when nothing matches; its fields then keep their defaults.
        // Callers detect absence by testing titleId == null, since a matched row's titleId equals
        // the searched value. If several rows match, the while loop leaves the last row's values
        // in the bean.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        NoteStateBean.Page1Bean.ItemsBean protectListBean = new NoteStateBean.Page1Bean.ItemsBean();
        String sql = "select * from d_user_detail_list_states where titleId = '" + titleid + "' and ccId = " + ids;
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                protectListBean.titleId = cursor.getString(cursor.getColumnIndex("titleId"));
                protectListBean.id = cursor.getInt(cursor.getColumnIndex("id"));
                protectListBean.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                protectListBean.ccId = cursor.getInt(cursor.getColumnIndex("ccId"));
                protectListBean.changeTime = cursor.getString(cursor.getColumnIndex("changeTime"));
                protectListBean.remark = cursor.getString(cursor.getColumnIndex("remark"));
                protectListBean.remark1 = cursor.getString(cursor.getColumnIndex("remark1"));
                protectListBean.remark2 = cursor.getString(cursor.getColumnIndex("remark2"));
                protectListBean.remark3 = cursor.getString(cursor.getColumnIndex("remark3"));
                protectListBean.remark4 = cursor.getString(cursor.getColumnIndex("remark4"));
                protectListBean.remark5 = cursor.getString(cursor.getColumnIndex("remark5"));
                protectListBean.puid = cursor.getString(cursor.getColumnIndex("puid"));
                protectListBean.pname = cursor.getString(cursor.getColumnIndex("pname"));
                protectListBean.localIds = cursor.getString(cursor.getColumnIndex("localIds"));
                protectListBean.states = cursor.getInt(cursor.getColumnIndex("states"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return protectListBean;
    }

    //==================================笔记标题表
    //保存打开的空间
    public void saveNoteTitleData(final NoteTitleDetailBean.List1Bean ntdb) {
        // Writes one notebook title row with REPLACE. Columns and values pair by position, and
        // three bean fields are stored in differently named columns: remark4 goes to other2,
        // remark5 to other1 and remark6 to other3. The getters read them back the same way.
        // updatestate is not in the list, so a replaced row gets the column default instead of its
        // previous value.
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        String sql = "replace into tb_user_detail_list_title" +
                "(id,titleId,uid,titles,imgPath,imgUrl,shareUrl,filed,nums,copys,styles,ltype,orderId,createTime,changeTime,localTimes,remark,remark1,remark2,remark3," +
                "other2,puid,pname,states,sends,openState,pasteParagraph,readState,dataSource,readType,sdesc,isShare,sourceType,other1,other3)" +
                "  values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        Object bindArgs[] = {
                getIsIntEqulesNull(ntdb.id),
                getIsStringEqulesNull(ntdb.titleId),
                getIsIntEqulesNull(ntdb.uid),
                getIsStringEqulesNull(ntdb.titles),
                getIsStringEqulesNull(ntdb.imgPath),
                getIsStringEqulesNull(ntdb.imgUrl),
                getIsStringEqulesNull(ntdb.shareUrl),
                getIsStringEqulesNull(ntdb.filed),
                getIsStringEqulesNull(ntdb.nums),
                getIsStringEqulesNull(ntdb.copys),
                getIsIntEqulesNull(ntdb.styles),
                getIsIntEqulesNull(ntdb.ltype),
                getIsIntEqulesNull(ntdb.orderId),
                getIsStringEqulesNull(ntdb.createTime),
                getIsStringEqulesNull(ntdb.changeTime),
                getIsStringEqulesNull(ntdb.localTimes),
                getIsStringEqulesNull(ntdb.remark),
                getIsStringEqulesNull(ntdb.remark1),
                getIsStringEqulesNull(ntdb.remark2),
                getIsStringEqulesNull(ntdb.remark3),
                getIsStringEqulesNull(ntdb.remark4),
                getIsIntEqulesNull(ntdb.puid),
                getIsStringEqulesNull(ntdb.pname),
                getIsIntEqulesNull(ntdb.states),
                getIsIntEqulesNull(ntdb.sends),
                getIsIntEqulesNull(ntdb.openState),
                getIsIntEqulesNull(ntdb.pasteParagraph),
                getIsIntEqulesNull(ntdb.readState),
                getIsIntEqulesNull(ntdb.dataSource),
                getIsIntEqulesNull(ntdb.readType),
                getIsStringEqulesNull(ntdb.sdesc),
                getIsIntEqulesNull(ntdb.isShare),
                getIsIntEqulesNull(ntdb.sourceType),
                getIsStringEqulesNull(ntdb.remark5),
                getIsStringEqulesNull(ntdb.remark6),
        };
        try {
            sqLiteDatabase.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存打开的空间
    public void saveNoteTitleData(final NoteTitleYLDetailBean.List2Bean ntdb) {
        // Same statement and column mapping as the List1Bean overload, for the List2Bean type.
        // Both overloads must be changed together if a column is added.
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        String sql = "replace into tb_user_detail_list_title" +
                "(id,titleId,uid,titles,imgPath,imgUrl,shareUrl,filed,nums,copys,styles,ltype,orderId,createTime,changeTime,localTimes,remark,remark1,remark2,remark3," +
                "other2,puid,pname,states,sends,openState,pasteParagraph,readState,dataSource,readType,sdesc,isShare,sourceType,other1,other3)" +
                "  values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        Object bindArgs[] = {
                getIsIntEqulesNull(ntdb.id),
                getIsStringEqulesNull(ntdb.titleId),
                getIsIntEqulesNull(ntdb.uid),
                getIsStringEqulesNull(ntdb.titles),
                getIsStringEqulesNull(ntdb.imgPath),
                getIsStringEqulesNull(ntdb.imgUrl),
                getIsStringEqulesNull(ntdb.shareUrl),
                getIsStringEqulesNull(ntdb.filed),
                getIsStringEqulesNull(ntdb.nums),
                getIsStringEqulesNull(ntdb.copys),
                getIsIntEqulesNull(ntdb.styles),
                getIsIntEqulesNull(ntdb.ltype),
                getIsIntEqulesNull(ntdb.orderId),
                getIsStringEqulesNull(ntdb.createTime),
                getIsStringEqulesNull(ntdb.changeTime),
                getIsStringEqulesNull(ntdb.localTimes),
                getIsStringEqulesNull(ntdb.remark),
                getIsStringEqulesNull(ntdb.remark1),
                getIsStringEqulesNull(ntdb.remark2),
                getIsStringEqulesNull(ntdb.remark3),
                getIsStringEqulesNull(ntdb.remark4),
                getIsIntEqulesNull(ntdb.puid),
                getIsStringEqulesNull(ntdb.pname),
                getIsIntEqulesNull(ntdb.states),
                getIsIntEqulesNull(ntdb.sends),
                getIsIntEqulesNull(ntdb.openState),
                getIsIntEqulesNull(ntdb.pasteParagraph),
                getIsIntEqulesNull(ntdb.readState),
                getIsIntEqulesNull(ntdb.dataSource),
                getIsIntEqulesNull(ntdb.readType),
                getIsStringEqulesNull(ntdb.sdesc),
                getIsIntEqulesNull(ntdb.isShare),
                getIsIntEqulesNull(ntdb.sourceType),
                getIsStringEqulesNull(ntdb.remark5),
                getIsStringEqulesNull(ntdb.remark6),
        };
        try {
            sqLiteDatabase.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //笔记标题读取更改
    public void updateNoteTitleother1(String titleid) {
        // Sets readState to 0 for the notebook and leaves updatestate alone.
        // updateNoteTitleOther1(String, String) sets it back to 1, and getNoteTitleNotRead counts
        // rows at 1.
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        String sql = "update tb_user_detail_list_title set readState = 0 where titleId = '" + titleid + "'";
        try {
            sqLiteDatabase.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //笔记标题读取状态
    public int getNoteTitleNotRead(String titleid) {
        // Counts notebook rows with readState 1 by stepping through the cursor. One titleId
        // normally yields 0 or 1, but duplicate rows are each counted.
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        String sql = "select * from tb_user_detail_list_title where readState = 1 and titleId = '" + titleid + "'";
        int count = 0;
        try {
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                ++count;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    //笔记标题读取状态
    public int getNoteTitleNotReadAll(String filed) {
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        // Same count as getNoteTitleNotRead, taken over every title row whose filed column equals
        // the given text, so it totals the rows at readState 1 in that group.
        String sql = "select * from tb_user_detail_list_title where readState = 1 and filed = '" + filed + "'";
        int count = 0;
        try {
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                ++count;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    //==============================================================新朋友表
    //保存新朋友表
    public void saveNewFriendData(final newFriendBean.PageBean.ItemsBean bean, int updatastate) {
        // Writes one friend row with REPLACE. This table's status column is spelled updatastate,
        // and its value comes straight from the parameter instead of the bean. The other twelve
        // values pass through the null helpers first.
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        String sql = "replace into NewFriendTable" +
                "(puid,uid,id,type,pname,pimgs,changeTime,createTime,remark,remark1,updatastate,localsTime,userIdOne)" +
                "values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
        Object bindArgs[] = {
                getIsIntEqulesNull(bean.puid),
                getIsIntEqulesNull(bean.uid),
                getIsIntEqulesNull(bean.id),
                getIsIntEqulesNull(bean.type),
                getIsStringEqulesNull(bean.pname),
                getIsStringEqulesNull(bean.pimgs),
                getIsStringEqulesNull(bean.changeTime),
                getIsStringEqulesNull(bean.createTime),
                getIsStringEqulesNull(bean.remark),
                getIsStringEqulesNull(bean.remark1),
                updatastate,
                getIsStringEqulesNull(bean.localsTime),
                getIsIntEqulesNull(bean.userIdOne),
        };
        try {
            sqLiteDatabase.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取新朋友表
    public List<newFriendBean.PageBean.ItemsBean> getAllNewFriendData(boolean isSyn) {
        // With isSyn, returns rows whose updatastate is neither 0 nor -1. Without it, returns rows
        // not at 3. Rows are sorted by changeTime descending as text, which gives newest first
        // only while every changeTime uses the same fixed-width format.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        ArrayList<newFriendBean.PageBean.ItemsBean> tDelListBeanArrayList = new ArrayList<newFriendBean.PageBean.ItemsBean>();
        String sql = "select * from NewFriendTable where " +
                (isSyn ? " updatastate != 0  and updatastate != -1 " : " updatastate != 3 ") + " order by changeTime desc";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                newFriendBean.PageBean.ItemsBean tDelListBean = new newFriendBean.PageBean.ItemsBean();
                tDelListBean.type = cursor.getInt(cursor.getColumnIndex("type"));
                tDelListBean.id = cursor.getInt(cursor.getColumnIndex("id"));
                tDelListBean.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                tDelListBean.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
                tDelListBean.changeTime = cursor.getString(cursor.getColumnIndex("changeTime"));
                tDelListBean.remark = cursor.getString(cursor.getColumnIndex("remark"));
                tDelListBean.remark1 = cursor.getString(cursor.getColumnIndex("remark1"));
                tDelListBean.puid = cursor.getInt(cursor.getColumnIndex("puid"));
                tDelListBean.pname = cursor.getString(cursor.getColumnIndex("pname"));
                tDelListBean.pimgs = cursor.getString(cursor.getColumnIndex("pimgs"));
                tDelListBean.userIdOne = cursor.getInt(cursor.getColumnIndex("userIdOne"));
                tDelListBean.localsTime = cursor.getString(cursor.getColumnIndex("localsTime"));
                tDelListBeanArrayList.add(tDelListBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tDelListBeanArrayList;
    }

    //取新朋友表
    public int getNewFriendUpdateState(int puid) {
        // Looks up the friend row by puid, not id, and returns the first match's updatastate, or 0
        // when none matches or the query fails.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        String sql = "select * from NewFriendTable where puid = " + puid;
        int updatestate = 0;
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                updatestate = cursor.getInt(cursor.getColumnIndex("updatastate"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatestate;
    }

    //取新朋友修改状态
    public int getAllNewFriendDataUpdataState(String id) {
        // Looks up the friend row by id, spliced in without quotes. The while loop keeps the last
        // matching row's updatastate, and the result is 0 if nothing matches.
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        String sql = "select * from NewFriendTable where id = " + id;
        int updatastate = 0;
        try {
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                updatastate = cursor.getInt(cursor.getColumnIndex("updatastate"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return updatastate;
    }

    //更改新朋友表头像名字
    public void updateNewFriendData(int uId, String uPortrait, String uname) {
        // The name and portrait are bound, so quotes in them cannot break the statement. The puid
        // filter is concatenated. updatastate is left unchanged.
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        String sql = "update NewFriendTable set pname = ? ,pimgs = ? where puid = " + uId;
        try {
            sqLiteDatabase.execSQL(sql, new Object[]{uname, uPortrait});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更改新朋友表上线时间
    public void updateNewFriendChangeTime(int uId, String changeTime) {
        // Matches on userIdOne, not puid, so it can reach different rows than updateNewFriendData
        // does for the same number. changeTime is spliced between single quotes.
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        String sql = "update NewFriendTable set changeTime = '" + changeTime + "' where userIdOne = " + uId;
        try {
            sqLiteDatabase.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //==================================笔记类别表

    //保存笔记类别
    public void saveNoteTypeData(final NoteTypeBean.List1Bean ntdb) {
        // Writes one category row with REPLACE. updatestate is not among the columns, so it takes
        // the column default on insert and on replacement.
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        String sql = "replace into tb_user_detail_list_type" +
                "(id,uid,content,orderId,changeTime,localId,remark,remark1,styleId,type)" +
                "values(?,?,?,?,?,?,?,?,?,?)";
        Object bindArgs[] = {
                getIsIntEqulesNull(ntdb.id),
                getIsIntEqulesNull(ntdb.uid),
                getIsStringEqulesNull(ntdb.content),
                getIsIntEqulesNull(ntdb.orderId),
                getIsStringEqulesNull(ntdb.changeTime),
                getIsIntEqulesNull(ntdb.localId),
                getIsStringEqulesNull(ntdb.remark),
                getIsStringEqulesNull(ntdb.remark1),
                getIsIntEqulesNull(ntdb.styleId),
                getIsIntEqulesNull(ntdb.type),
        };
        try {
            sqLiteDatabase.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //==================================更新某一条子记录的endstate
    public void updateNoteChildState(String titleid, int mId, String state) {
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        // state is spliced into the SQL as a bare literal, so it must be text SQLite can read as a
        // value, such as "1". The CASE moves updatestate from 0 to 2 and keeps any other value.
        String sql = "update tb_user_detail_list_class1 set endstate = " + state + ",updatestate = (case updatestate when 0 then 2 else updatestate end) where titleId = '" + titleid + "' and id = " + mId;
        String sqlText = "update tb_user_detail_list_title set updatestate = (case updatestate when 0 then 2 else updatestate end) where titleId = '" + titleid + "'";

        try {
            // Both statements share one try. If the record update throws, the notebook row is not
            // re-flagged.
            sqLiteDatabase.execSQL(sql);
            sqLiteDatabase.execSQL(sqlText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //==================================笔记本上记录
    //保存笔记记录
    public void saveNoteDetailData(final NoteTitleDetailBean.Page1Bean.ItemsBean ntdb) {
        // Before the record is written, its check row is created if none exists for the same
        // titleId and record id. The check row's own id is one below the smallest existing check
        // id, and it is saved with updatestate 1 and states 0.
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        String sql = "replace into tb_user_detail_list_class1" +
                "(id,titleId,uid,titles,imgPath,contents,imgUrl,shareUrl,endstate,nums,style,lType,orderId,createTime,changeTime,cpath,curl,remark,remark1,remark2,remark3,remark4," +
                "other, other1) " +
                "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        NoteStateBean.Page1Bean.ItemsBean itemsBean = new NoteStateBean.Page1Bean.ItemsBean();
        // For example, if the check table's smallest id is 7, getNoteStateMinId returns -7 and the
        // new row gets -8. If it is -8, the next one gets -9.
        itemsBean.id = getNoteStateMinId() - 1;
        itemsBean.uid = ntdb.uid;
        itemsBean.titleId = ntdb.titleId;
        itemsBean.states = 0;
        itemsBean.changeTime = DateUtil.nowTime();
        itemsBean.ccId = ntdb.id;
        itemsBean.localIds = ntdb.localIds;
        itemsBean.pname = "";
        itemsBean.puid = "";
        itemsBean.remark = "";
        itemsBean.remark1 = "";
        itemsBean.remark2 = "";
        itemsBean.remark3 = "";
        itemsBean.remark4 = "";
        itemsBean.remark5 = "";
        // The check row is created only when getOneNoteState found nothing, so re-saving an
        // existing record does not reset its check state or create a duplicate.
        if (getOneNoteState(ntdb.titleId, ntdb.id).titleId == null) saveNoteState(itemsBean, 1);
        // Record fields map by position. localIds is stored in the column "other" and sdesc in
        // "other1", which is where the record getters read them back. remark through remark4 are
        // bound without the null helpers.
        Object bindArgs[] = {
                getIsIntEqulesNull(ntdb.id),
                getIsStringEqulesNull(ntdb.titleId),
                getIsIntEqulesNull(ntdb.uid),
                getIsStringEqulesNull(ntdb.titles),
                getIsStringEqulesNull(ntdb.imgPath),
                getIsStringEqulesNull(ntdb.contents),
                getIsStringEqulesNull(ntdb.imgUrl),
                getIsStringEqulesNull(ntdb.shareUrl),
                getIsIntEqulesNull(ntdb.endstate),
                getIsStringEqulesNull(ntdb.nums),
                getIsIntEqulesNull(ntdb.style),
                getIsIntEqulesNull(ntdb.ltype),
                getIsIntEqulesNull(ntdb.orderId),
                getIsStringEqulesNull(ntdb.createTime),
                getIsStringEqulesNull(ntdb.changeTime),
                getIsStringEqulesNull(ntdb.cpath),
                getIsStringEqulesNull(ntdb.curl),
                ntdb.remark,
                ntdb.remark1,
                ntdb.remark2,
                ntdb.remark3,
                ntdb.remark4,
                ntdb.localIds,
                ntdb.sdesc
        };
        try {
            sqLiteDatabase.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存笔记记录
    public void saveNoteDetailData(final NoteTitleYLDetailBean.List1Bean ntdb) {
        // Same check-row creation and column mapping as the ItemsBean overload, for records that
        // arrive as NoteTitleYLDetailBean.List1Bean.
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        String sql = "replace into tb_user_detail_list_class1" +
                "(id,titleId,uid,titles,imgPath,contents,imgUrl,shareUrl,endstate,nums,style,lType,orderId,createTime,changeTime,cpath,curl,remark,remark1,remark2,remark3,remark4," +
                "other, other1) " +
                "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        NoteStateBean.Page1Bean.ItemsBean itemsBean = new NoteStateBean.Page1Bean.ItemsBean();
        itemsBean.id = getNoteStateMinId() - 1;
        itemsBean.uid = ntdb.uid;
        itemsBean.titleId = ntdb.titleId;
        itemsBean.states = 0;
        itemsBean.changeTime = DateUtil.nowTime();
        itemsBean.ccId = ntdb.id;
        itemsBean.localIds = ntdb.localIds;
        itemsBean.pname = "";
        itemsBean.puid = "";
        itemsBean.remark = "";
        itemsBean.remark1 = "";
        itemsBean.remark2 = "";
        itemsBean.remark3 = "";
        itemsBean.remark4 = "";
        itemsBean.remark5 = "";
        if (getOneNoteState(ntdb.titleId, ntdb.id).titleId == null) saveNoteState(itemsBean, 1);
        Object bindArgs[] = {
                getIsIntEqulesNull(ntdb.id),
                getIsStringEqulesNull(ntdb.titleId),
                getIsIntEqulesNull(ntdb.uid),
                getIsStringEqulesNull(ntdb.titles),
                getIsStringEqulesNull(ntdb.imgPath),
                getIsStringEqulesNull(ntdb.contents),
                getIsStringEqulesNull(ntdb.imgUrl),
                getIsStringEqulesNull(ntdb.shareUrl),
                getIsIntEqulesNull(ntdb.endstate),
                getIsStringEqulesNull(ntdb.nums),
                getIsIntEqulesNull(ntdb.style),
                getIsIntEqulesNull(ntdb.ltype),
                getIsIntEqulesNull(ntdb.orderId),
                getIsStringEqulesNull(ntdb.createTime),
                getIsStringEqulesNull(ntdb.changeTime),
                getIsStringEqulesNull(ntdb.cpath),
                getIsStringEqulesNull(ntdb.curl),
                ntdb.remark,
                ntdb.remark1,
                ntdb.remark2,
                ntdb.remark3,
                ntdb.remark4,
                ntdb.localIds,
                ntdb.sdesc
        };
        try {
            sqLiteDatabase.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除笔记
    public void deleteNote(int dataType, int id) {
        // dataType 3 deletes a record row by id and 2 deletes a notebook row by id. Any other
        // value leaves the statement empty, and no row is deleted.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String sql = "";
        if (dataType == 3) {
            sql = "delete from tb_user_detail_list_class1 where id = " + id;
        } else if (dataType == 2) {
            sql = "delete from tb_user_detail_list_title where id = " + id;
        }
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取所有已经打开的空间
    public List<NoteTitleDetailBean.List1Bean> getAllNoteTitlesData(boolean isSyn, String type) {
        // Returns notebook rows of one category, compared to remark1 as text, sorted by localTimes
        // ascending. isSyn works as in the other getters: true keeps rows not at 0 or -1, false
        // keeps rows not at 3. other2, other1 and other3 are read back into remark4, remark5 and
        // remark6.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        ArrayList<NoteTitleDetailBean.List1Bean> tDelListBeanArrayList = new ArrayList<NoteTitleDetailBean.List1Bean>();

        String sql = "select * from tb_user_detail_list_title where " + (isSyn ? (" updatestate != 0  and updatestate != -1 ") : (" updatestate != 3 ")) + " and remark1 = '" + type + "' order by localTimes";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                NoteTitleDetailBean.List1Bean tDelListBean = new NoteTitleDetailBean.List1Bean();
                tDelListBean.id = cursor.getInt(cursor.getColumnIndex("id"));
                tDelListBean.titleId = cursor.getString(cursor.getColumnIndex("titleId"));
                tDelListBean.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                tDelListBean.styles = cursor.getInt(cursor.getColumnIndex("styles"));
                tDelListBean.ltype = cursor.getInt(cursor.getColumnIndex("ltype"));
                tDelListBean.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
                tDelListBean.titles = cursor.getString(cursor.getColumnIndex("titles"));
                tDelListBean.imgPath = cursor.getString(cursor.getColumnIndex("imgPath"));
                tDelListBean.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                tDelListBean.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
                tDelListBean.filed = cursor.getString(cursor.getColumnIndex("filed"));
                tDelListBean.nums = cursor.getString(cursor.getColumnIndex("nums"));
                tDelListBean.copys = cursor.getString(cursor.getColumnIndex("copys"));
                tDelListBean.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
                tDelListBean.changeTime = cursor.getString(cursor.getColumnIndex("changeTime"));
                tDelListBean.localTimes = cursor.getString(cursor.getColumnIndex("localTimes"));
                tDelListBean.remark = cursor.getString(cursor.getColumnIndex("remark"));
                tDelListBean.remark1 = cursor.getString(cursor.getColumnIndex("remark1"));
                tDelListBean.remark2 = cursor.getString(cursor.getColumnIndex("remark2"));
                tDelListBean.remark3 = cursor.getString(cursor.getColumnIndex("remark3"));
                tDelListBean.puid = cursor.getInt(cursor.getColumnIndex("puid"));
                tDelListBean.pname = cursor.getString(cursor.getColumnIndex("pname"));
                tDelListBean.sends = cursor.getInt(cursor.getColumnIndex("sends"));
                tDelListBean.states = cursor.getInt(cursor.getColumnIndex("states"));
                tDelListBean.openState = cursor.getInt(cursor.getColumnIndex("openState"));
                tDelListBean.remark4 = cursor.getString(cursor.getColumnIndex("other2"));
                tDelListBean.pasteParagraph = cursor.getInt(cursor.getColumnIndex("pasteParagraph"));
                tDelListBean.readState = cursor.getInt(cursor.getColumnIndex("readState"));
                tDelListBean.dataSource = cursor.getInt(cursor.getColumnIndex("dataSource"));
                tDelListBean.readType = cursor.getInt(cursor.getColumnIndex("readType"));
                tDelListBean.sdesc = cursor.getString(cursor.getColumnIndex("sdesc"));
                tDelListBean.isShare = cursor.getInt(cursor.getColumnIndex("isShare"));
                tDelListBean.sourceType = cursor.getInt(cursor.getColumnIndex("sourceType"));
                tDelListBean.remark5 = cursor.getString(cursor.getColumnIndex("other1"));
                tDelListBean.remark6 = cursor.getString(cursor.getColumnIndex("other3"));
                tDelListBeanArrayList.add(tDelListBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tDelListBeanArrayList;
    }

    //取所有已经打开的空间
    public List<NoteTitleDetailBean.List1Bean> getAllNoteTitlesData(boolean isSyn) {
        // Same field mapping as the category overload, across all categories, sorted by localTimes
        // ascending.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        ArrayList<NoteTitleDetailBean.List1Bean> tDelListBeanArrayList = new ArrayList<NoteTitleDetailBean.List1Bean>();

        String sql = "select * from tb_user_detail_list_title where " + (isSyn ? (" updatestate != 0  and updatestate != -1 ") : (" updatestate != 3 ")) + " order by localTimes";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                NoteTitleDetailBean.List1Bean tDelListBean = new NoteTitleDetailBean.List1Bean();
                tDelListBean.id = cursor.getInt(cursor.getColumnIndex("id"));
                tDelListBean.titleId = cursor.getString(cursor.getColumnIndex("titleId"));
                tDelListBean.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                tDelListBean.styles = cursor.getInt(cursor.getColumnIndex("styles"));
                tDelListBean.ltype = cursor.getInt(cursor.getColumnIndex("ltype"));
                tDelListBean.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
                tDelListBean.titles = cursor.getString(cursor.getColumnIndex("titles"));
                tDelListBean.imgPath = cursor.getString(cursor.getColumnIndex("imgPath"));
                tDelListBean.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                tDelListBean.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
                tDelListBean.filed = cursor.getString(cursor.getColumnIndex("filed"));
                tDelListBean.nums = cursor.getString(cursor.getColumnIndex("nums"));
                tDelListBean.copys = cursor.getString(cursor.getColumnIndex("copys"));
                tDelListBean.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
                tDelListBean.changeTime = cursor.getString(cursor.getColumnIndex("changeTime"));
                tDelListBean.localTimes = cursor.getString(cursor.getColumnIndex("localTimes"));
                tDelListBean.remark = cursor.getString(cursor.getColumnIndex("remark"));
                tDelListBean.remark1 = cursor.getString(cursor.getColumnIndex("remark1"));
                tDelListBean.remark2 = cursor.getString(cursor.getColumnIndex("remark2"));
                tDelListBean.remark3 = cursor.getString(cursor.getColumnIndex("remark3"));
                tDelListBean.puid = cursor.getInt(cursor.getColumnIndex("puid"));
                tDelListBean.pname = cursor.getString(cursor.getColumnIndex("pname"));
                tDelListBean.sends = cursor.getInt(cursor.getColumnIndex("sends"));
                tDelListBean.states = cursor.getInt(cursor.getColumnIndex("states"));
                tDelListBean.openState = cursor.getInt(cursor.getColumnIndex("openState"));
                tDelListBean.remark4 = cursor.getString(cursor.getColumnIndex("other2"));
                tDelListBean.pasteParagraph = cursor.getInt(cursor.getColumnIndex("pasteParagraph"));
                tDelListBean.readState = cursor.getInt(cursor.getColumnIndex("readState"));
                tDelListBean.dataSource = cursor.getInt(cursor.getColumnIndex("dataSource"));
                tDelListBean.readType = cursor.getInt(cursor.getColumnIndex("readType"));
                tDelListBean.sdesc = cursor.getString(cursor.getColumnIndex("sdesc"));
                tDelListBean.isShare = cursor.getInt(cursor.getColumnIndex("isShare"));
                tDelListBean.sourceType = cursor.getInt(cursor.getColumnIndex("sourceType"));
                tDelListBean.remark5 = cursor.getString(cursor.getColumnIndex("other1"));
                tDelListBean.remark6 = cursor.getString(cursor.getColumnIndex("other3"));
                tDelListBeanArrayList.add(tDelListBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tDelListBeanArrayList;
    }

    //取某一个已经打开的空间
    public NoteTitleDetailBean.List1Bean getOneNoteTitlesData(String noteTitleId, boolean isSyn) {
        // Returns a fresh bean when no row has this titleId, so callers see default fields instead
        // of null. If several rows match, the last one's values remain.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        NoteTitleDetailBean.List1Bean tDelListBean = new NoteTitleDetailBean.List1Bean();
        String sql = "select * from tb_user_detail_list_title where titleId = '" + noteTitleId + "'";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                tDelListBean.id = cursor.getInt(cursor.getColumnIndex("id"));
                tDelListBean.titleId = cursor.getString(cursor.getColumnIndex("titleId"));
                tDelListBean.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                tDelListBean.styles = cursor.getInt(cursor.getColumnIndex("styles"));
                tDelListBean.ltype = cursor.getInt(cursor.getColumnIndex("ltype"));
                tDelListBean.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
                tDelListBean.titles = cursor.getString(cursor.getColumnIndex("titles"));
                tDelListBean.imgPath = cursor.getString(cursor.getColumnIndex("imgPath"));
                tDelListBean.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                tDelListBean.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
                tDelListBean.filed = cursor.getString(cursor.getColumnIndex("filed"));
                tDelListBean.nums = cursor.getString(cursor.getColumnIndex("nums"));
                tDelListBean.copys = cursor.getString(cursor.getColumnIndex("copys"));
                tDelListBean.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
                tDelListBean.changeTime = cursor.getString(cursor.getColumnIndex("changeTime"));
                tDelListBean.localTimes = cursor.getString(cursor.getColumnIndex("localTimes"));
                tDelListBean.remark = cursor.getString(cursor.getColumnIndex("remark"));
                tDelListBean.remark1 = cursor.getString(cursor.getColumnIndex("remark1"));
                tDelListBean.remark2 = cursor.getString(cursor.getColumnIndex("remark2"));
                tDelListBean.remark3 = cursor.getString(cursor.getColumnIndex("remark3"));
                tDelListBean.puid = cursor.getInt(cursor.getColumnIndex("puid"));
                tDelListBean.pname = cursor.getString(cursor.getColumnIndex("pname"));
                tDelListBean.sends = cursor.getInt(cursor.getColumnIndex("sends"));
                tDelListBean.states = cursor.getInt(cursor.getColumnIndex("states"));
                tDelListBean.openState = cursor.getInt(cursor.getColumnIndex("openState"));
                tDelListBean.remark4 = cursor.getString(cursor.getColumnIndex("other2"));
                tDelListBean.pasteParagraph = cursor.getInt(cursor.getColumnIndex("pasteParagraph"));
                tDelListBean.readState = cursor.getInt(cursor.getColumnIndex("readState"));
                tDelListBean.dataSource = cursor.getInt(cursor.getColumnIndex("dataSource"));
                tDelListBean.readType = cursor.getInt(cursor.getColumnIndex("readType"));
                tDelListBean.sdesc = cursor.getString(cursor.getColumnIndex("sdesc"));
                tDelListBean.isShare = cursor.getInt(cursor.getColumnIndex("isShare"));
                tDelListBean.sourceType = cursor.getInt(cursor.getColumnIndex("sourceType"));
                tDelListBean.remark5 = cursor.getString(cursor.getColumnIndex("other1"));
                tDelListBean.remark6 = cursor.getString(cursor.getColumnIndex("other3"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tDelListBean;
    }

    //取所有笔记类别
    public List<NoteTypeBean.List1Bean> getAllNoteTypeData(boolean isSyn) {
        // Sorted by orderId. With isSyn, rows must also have an orderId other than 0 and -1,
        // besides the updatestate test. Without it, only rows at 3 are excluded.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        ArrayList<NoteTypeBean.List1Bean> tDelListBeanArrayList = new ArrayList<NoteTypeBean.List1Bean>();
        String sql = "select * from tb_user_detail_list_type where " + (isSyn ? (" updatestate != 0  and updatestate != -1 ") : (" updatestate != 3 ")) + (isSyn ? " and orderId != 0 and orderId != -1" : " ") + " order by orderId";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                NoteTypeBean.List1Bean tDelListBean = new NoteTypeBean.List1Bean();
                tDelListBean.id = cursor.getInt(cursor.getColumnIndex("id"));
                tDelListBean.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                tDelListBean.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
                tDelListBean.changeTime = cursor.getString(cursor.getColumnIndex("changeTime"));
                tDelListBean.remark = cursor.getString(cursor.getColumnIndex("remark"));
                tDelListBean.remark1 = cursor.getString(cursor.getColumnIndex("remark1"));
                tDelListBean.content = cursor.getString(cursor.getColumnIndex("content"));
                tDelListBean.styleId = cursor.getInt(cursor.getColumnIndex("styleId"));
                tDelListBean.localId = cursor.getInt(cursor.getColumnIndex("localId"));
                tDelListBean.type = cursor.getInt(cursor.getColumnIndex("type"));

                tDelListBeanArrayList.add(tDelListBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tDelListBeanArrayList;
    }

    //取某条记录的最后修改时间
    public String getNoteTitleChangeTime(String titleid) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        // Starts from the current time, formatted by DateUtil.formatDateTimeSs, and replaces it
        // with the row's changeTime when the notebook exists. A missing notebook therefore reports
        // "now" instead of an empty value.
        String times = "";
        String sql = "select * from tb_user_detail_list_title where titleId = '" + titleid + "'";
        times = DateUtil.formatDateTimeSs(new Date());
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                times = cursor.getString(cursor.getColumnIndex("changeTime"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

    //修改分类名
    public void updateNoteTypeName(String localId, String name) {
        // Renames the category found by localId, which is spliced in without quotes and so must be
        // numeric text. The name is bound. updatestate goes from 0 to 2 and otherwise stays.
        SQLiteDatabase sqldb = helper.getReadableDatabase();

        String sql = "update tb_user_detail_list_type set content = ?,updatestate = (case updatestate when 0 then 2 else updatestate end) where localId = " + localId;
        try {
            sqldb.execSQL(sql, new Object[]{name});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改分类名
    public void updateCalenderTypeName(String localId, String name) {
        // The same rename on CLCategoryTable, which uses ctgText, ctgUpdateState and ctgId in
        // place of content, updatestate and localId.
        SQLiteDatabase sqldb = helper.getReadableDatabase();

        String sql = "update CLCategoryTable set ctgText = ?,ctgUpdateState = (case ctgUpdateState when 0 then 2 else ctgUpdateState end) where ctgId = " + localId;
        try {
            sqldb.execSQL(sql, new Object[]{name});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改分类名
    public void updateNoteTypeName(int localId, String name, int id) {
        // Sets both the server-side id and the name of the category found by localId, leaving
        // updatestate unchanged.
        SQLiteDatabase sqldb = helper.getReadableDatabase();

        String sql = "update tb_user_detail_list_type set id = " + id + ", content = ?  where localId = " + localId;
        try {
            sqldb.execSQL(sql, new Object[]{name});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取分类修改状态
    public int getNoteTypestate(int localId) {
        // Returns the category's updatestate, or 0 when no row has this localId.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        String sql = "select * from tb_user_detail_list_type where localId = " + localId;
        int updatestate = 0;
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                updatestate = cursor.getInt(cursor.getColumnIndex("updatestate"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatestate;
    }

    //取分类修改状态
    public int getCalenderTypestate(String localId) {
        // Returns ctgUpdateState from CLCategoryTable, or 0 when nothing matches. localId is
        // spliced in without quotes.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        String sql = "select * from CLCategoryTable where ctgId = " + localId;
        int updatestate = 0;
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                updatestate = cursor.getInt(cursor.getColumnIndex("ctgUpdateState"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatestate;
    }

    //修改分类新建状态
    public void updateAllNoteTypeState(String uid) {
        // Flags every category of the given uid with updatestate 1 at once, whatever value each
        // held before.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        String sql = "update tb_user_detail_list_type set updatestate = 1 where uid = " + uid;
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改置顶状态
    public void updateNoteTitleSort(String localTimes, String id, boolean isone) {
        // Writes localTimes and sets other2 to '1' or '0' from isone. getFiledNoteTitlesTypeData
        // sorts by other2 descending, so rows at '1' come first. The filter names the column
        // titleid, which SQLite matches to titleId because column names are case-insensitive.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        String sql = "update tb_user_detail_list_title set updatestate = (case updatestate when 0 then 2 else updatestate end)"
                + ", localTimes = '" + localTimes + "',other2 = '" + (isone ? "1" : "0") + "' where titleid = '" + id + "'";
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改分类orderId
    public void updateNoteTyeOrderId(int orderId, int localId, String content, int isReady) {
        // Sets updatestate directly to isReady instead of using the CASE, and updates orderId and
        // the bound content of the category with this localId.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        String sql = "update tb_user_detail_list_type set updatestate = " + isReady + ", orderId = " + orderId + ", content = ? where localId = " + localId;
        try {
            sqldb.execSQL(sql, new Object[]{content});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改分类orderId
    public void updateClanderTyeOrderId(int orderId, String localId, String content, int isReady) {
        // The CLCategoryTable counterpart: ctgUpdateState is set to isReady, ctgOrder to orderId
        // and ctgText to the bound content, matched by ctgId.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        String sql = "update CLCategoryTable set ctgUpdateState = " + isReady + ", ctgOrder = " + orderId + ", ctgText = ? where ctgId = " + localId;
        try {
            sqldb.execSQL(sql, new Object[]{content});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改分类修改状态
    public void updateNoteTypeState(int localId, int updatestate) {
        // Overwrites the category's updatestate with the given value, matched by localId.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        String sql = "update tb_user_detail_list_type set updatestate = " + updatestate + " where localId = " + localId;
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改笔记分类
    public void updateNoteChildType(String titleid, int style) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // Stores the category in remark1 as quoted text, so style 3 becomes '3'. A later
        // getAllNoteTitlesData call must pass "3" to find it.
        String sql = "update tb_user_detail_list_title set updatestate = (case updatestate when 0 then 2 else updatestate end), remark1 = '" + style + "' where titleId = '" + titleid + "'";
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改笔记本类型
    public void updateMainNoteChildType(String titleid, int style) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // Besides the category, it stamps localTimes with DateUtil.nowTime1() and sets filed to
        // '1', which moves the notebook into the filed = '1' group read by getFiledNoteTitlesData.
        String sql = "update tb_user_detail_list_title set localTimes ='" + DateUtil.nowTime1()
                + "', updatestate = (case updatestate when 0 then 2 else updatestate end), remark1 = '" + style + "', filed = '1' where titleId = '" + titleid + "'";
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改笔记本本地时间
    public void updateNoteTitleLocalTimes(String titleid, String localTimes) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // localTimes drives the ascending and descending sorts of the title getters, so changing
        // it reorders the notebook in those lists.
        String sql = "update tb_user_detail_list_title set updatestate = (case updatestate when 0 then 2 else updatestate end), localTimes = '" + localTimes + "' where titleId = '" + titleid + "'";
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改分类orderId
    public void updateNoteTyeOrderId(int id, int id1, int orderId, int orderId1) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        // Gives the two categories found by localId the two new orderIds. Passing them crossed
        // swaps their positions.
        String sql = "update tb_user_detail_list_type set orderId = " + orderId + " where localId = " + id;
        String sql1 = "update tb_user_detail_list_type set orderId = " + orderId1 + " where localId = " + id1;
        // This statement has no WHERE clause, so every category row moves from 0 to 2, not only
        // the two reordered ones.
        String sql3 = "update tb_user_detail_list_type set updatestate = (case updatestate when 0 then 2 else updatestate end)";
        try {
            sqldb.execSQL(sql);
            sqldb.execSQL(sql1);
            sqldb.execSQL(sql3);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //======================================笔记本
    //复制笔记本
    public String copyNoteTitleData(String titleId) {
        // Duplicates a notebook under a new titleId and returns that id. The new id is the text
        // from DateUtil.nowTime1(), so two copies made within the same timestamp get the same
        // titleId.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        String newtitleId = DateUtil.nowTime1();
        // INSERT ... SELECT copies the source title row and overrides three values: id becomes one
        // below the title table's minimum, computed once here; titleId becomes the new one; and
        // updatestate is fixed at 1.
        String sql = "insert into tb_user_detail_list_title (id,titleId,uid,titles,imgPath,imgUrl,shareUrl,filed,nums,copys,styles,ltype,orderId,createTime,changeTime,localTimes,remark,remark1,remark2,remark3," +
                "other2,other1,other3,puid,pname,states,sends,updatestate,openState,pasteParagraph,readState,dataSource,readType,sdesc,isShare,sourceType) select " + (getTiMinId() - 1) + ",'" + newtitleId + "',uid,titles,imgPath,imgUrl,shareUrl," +
                "filed,nums,copys,styles,ltype,orderId,createTime,changeTime,localTimes,remark,remark1,remark2,remark3,other2,other1,other3,puid,pname,states,sends,1,openState,pasteParagraph,readState,dataSource,readType,sdesc,isShare,sourceType" +
                " from tb_user_detail_list_title where titleId = '" + titleId + "'";
        // Records are copied before the title row is inserted. Only records not marked 3 are
        // copied, in orderId order.
        List<NoteTitleDetailBean.Page1Bean.ItemsBean> temp = getTitleNoteDetailData(titleId, false);
        for (NoteTitleDetailBean.Page1Bean.ItemsBean bean : temp) {
            // getMinId is re-read for each record, and it sees the record saved in the previous
            // pass, so ids keep falling. For example, a minimum of -4 gives -5, then -6, then -7.
            bean.id = getMinId() - 1;
            bean.titleId = newtitleId;
            // saveNoteDetailData also creates a check row for each copied record, because no check
            // row exists yet for the new titleId.
            saveNoteDetailData(bean);
            // Forces updatestate to 1 on the copied record, matched by id alone since isId is
            // true.
            updateNoteTitleDetailState(newtitleId, bean.id, 1, true);
        }
        try {
            // If this insert fails, the copied records stay in the table with a titleId that has
            // no title row.
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newtitleId;
    }

    //取所有已经打开的空间
    public ArrayList<NoteTitleDetailBean.List1Bean> getFiledNoteTitlesData(String filed) {
        // filed "1" selects the filed = '1' rows, and any other text selects all the rest. A null
        // filed throws at equals before the try, so the exception reaches the caller. Rows at 3
        // are excluded and the order is localTimes ascending.
        SQLiteDatabase sqldb = helper.getReadableDatabase();

        ArrayList<NoteTitleDetailBean.List1Bean> tDelListBeanArrayList = new ArrayList<NoteTitleDetailBean.List1Bean>();

        String sql = "select * from tb_user_detail_list_title where" + (filed.equals("1") ? " filed = '1' " : " filed != '1' ") + " and updatestate != 3  order by localTimes";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                NoteTitleDetailBean.List1Bean tDelListBean = new NoteTitleDetailBean.List1Bean();
                tDelListBean.id = cursor.getInt(cursor.getColumnIndex("id"));
                tDelListBean.titleId = cursor.getString(cursor.getColumnIndex("titleId"));
                tDelListBean.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                tDelListBean.styles = cursor.getInt(cursor.getColumnIndex("styles"));
                tDelListBean.ltype = cursor.getInt(cursor.getColumnIndex("ltype"));
                tDelListBean.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
                tDelListBean.titles = cursor.getString(cursor.getColumnIndex("titles"));
                tDelListBean.imgPath = cursor.getString(cursor.getColumnIndex("imgPath"));
                tDelListBean.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                tDelListBean.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
                tDelListBean.filed = cursor.getString(cursor.getColumnIndex("filed"));
                tDelListBean.nums = cursor.getString(cursor.getColumnIndex("nums"));
                tDelListBean.copys = cursor.getString(cursor.getColumnIndex("copys"));
                tDelListBean.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
                tDelListBean.changeTime = cursor.getString(cursor.getColumnIndex("changeTime"));
                tDelListBean.localTimes = cursor.getString(cursor.getColumnIndex("localTimes"));
                tDelListBean.remark = cursor.getString(cursor.getColumnIndex("remark"));
                tDelListBean.remark1 = cursor.getString(cursor.getColumnIndex("remark1"));
                tDelListBean.remark2 = cursor.getString(cursor.getColumnIndex("remark2"));
                tDelListBean.remark3 = cursor.getString(cursor.getColumnIndex("remark3"));
                tDelListBean.puid = cursor.getInt(cursor.getColumnIndex("puid"));
                tDelListBean.pname = cursor.getString(cursor.getColumnIndex("pname"));
                tDelListBean.sends = cursor.getInt(cursor.getColumnIndex("sends"));
                tDelListBean.states = cursor.getInt(cursor.getColumnIndex("states"));
                tDelListBean.openState = cursor.getInt(cursor.getColumnIndex("openState"));
                tDelListBean.remark4 = cursor.getString(cursor.getColumnIndex("other2"));
                tDelListBean.pasteParagraph = cursor.getInt(cursor.getColumnIndex("pasteParagraph"));
                tDelListBean.readState = cursor.getInt(cursor.getColumnIndex("readState"));
                tDelListBean.dataSource = cursor.getInt(cursor.getColumnIndex("dataSource"));
                tDelListBean.readType = cursor.getInt(cursor.getColumnIndex("readType"));
                tDelListBean.sdesc = cursor.getString(cursor.getColumnIndex("sdesc"));
                tDelListBean.isShare = cursor.getInt(cursor.getColumnIndex("isShare"));
                tDelListBean.sourceType = cursor.getInt(cursor.getColumnIndex("sourceType"));
                tDelListBean.remark5 = cursor.getString(cursor.getColumnIndex("other1"));
                tDelListBean.remark6 = cursor.getString(cursor.getColumnIndex("other3"));
                tDelListBeanArrayList.add(tDelListBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tDelListBeanArrayList;
    }

    //取所有已经打开的空间
    public ArrayList<NoteTitleDetailBean.List1Bean> getFiledNoteTitlesTypeData(String filed, String type) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();

        ArrayList<NoteTitleDetailBean.List1Bean> tDelListBeanArrayList = new ArrayList<NoteTitleDetailBean.List1Bean>();
        String sql = "";
        // An empty type lists every category, sorted by the other2 flag written by
        // updateNoteTitleSort and then by newest localTimes. A non-empty type filters on remark1
        // and sorts by localTimes alone. A null type throws before the try.
        if (type.isEmpty()) {
            sql = "select * from tb_user_detail_list_title where " + (filed.equals("1") ? " filed = '1' " : " filed != '1' ") + " and updatestate != 3 order by other2 desc, localTimes desc";
        } else {
            sql = "select * from tb_user_detail_list_title where " + (filed.equals("1") ? " filed = '1' " : " filed != '1' ") + " and updatestate != 3 and remark1 = '" + type + "' order by localTimes desc";
        }
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                NoteTitleDetailBean.List1Bean tDelListBean = new NoteTitleDetailBean.List1Bean();
                tDelListBean.id = cursor.getInt(cursor.getColumnIndex("id"));
                tDelListBean.titleId = cursor.getString(cursor.getColumnIndex("titleId"));
                tDelListBean.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                tDelListBean.styles = cursor.getInt(cursor.getColumnIndex("styles"));
                tDelListBean.ltype = cursor.getInt(cursor.getColumnIndex("ltype"));
                tDelListBean.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
                tDelListBean.titles = cursor.getString(cursor.getColumnIndex("titles"));
                tDelListBean.imgPath = cursor.getString(cursor.getColumnIndex("imgPath"));
                tDelListBean.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                tDelListBean.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
                tDelListBean.filed = cursor.getString(cursor.getColumnIndex("filed"));
                tDelListBean.nums = cursor.getString(cursor.getColumnIndex("nums"));
                tDelListBean.copys = cursor.getString(cursor.getColumnIndex("copys"));
                tDelListBean.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
                tDelListBean.changeTime = cursor.getString(cursor.getColumnIndex("changeTime"));
                tDelListBean.localTimes = cursor.getString(cursor.getColumnIndex("localTimes"));
                tDelListBean.remark = cursor.getString(cursor.getColumnIndex("remark"));
                tDelListBean.remark1 = cursor.getString(cursor.getColumnIndex("remark1"));
                tDelListBean.remark2 = cursor.getString(cursor.getColumnIndex("remark2"));
                tDelListBean.remark3 = cursor.getString(cursor.getColumnIndex("remark3"));
                tDelListBean.puid = cursor.getInt(cursor.getColumnIndex("puid"));
                tDelListBean.pname = cursor.getString(cursor.getColumnIndex("pname"));
                tDelListBean.sends = cursor.getInt(cursor.getColumnIndex("sends"));
                tDelListBean.states = cursor.getInt(cursor.getColumnIndex("states"));
                tDelListBean.openState = cursor.getInt(cursor.getColumnIndex("openState"));
                tDelListBean.remark4 = cursor.getString(cursor.getColumnIndex("other2"));
                tDelListBean.pasteParagraph = cursor.getInt(cursor.getColumnIndex("pasteParagraph"));
                tDelListBean.readState = cursor.getInt(cursor.getColumnIndex("readState"));
                tDelListBean.dataSource = cursor.getInt(cursor.getColumnIndex("dataSource"));
                tDelListBean.readType = cursor.getInt(cursor.getColumnIndex("readType"));
                tDelListBean.sdesc = cursor.getString(cursor.getColumnIndex("sdesc"));
                tDelListBean.isShare = cursor.getInt(cursor.getColumnIndex("isShare"));
                tDelListBean.sourceType = cursor.getInt(cursor.getColumnIndex("sourceType"));
                tDelListBean.remark5 = cursor.getString(cursor.getColumnIndex("other1"));
                tDelListBean.remark6 = cursor.getString(cursor.getColumnIndex("other3"));
                tDelListBeanArrayList.add(tDelListBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tDelListBeanArrayList;
    }

    //取所有已经打开的空间
    public ArrayList<NoteTitleDetailBean.List1Bean> getFiledNoteTitlesTypeDataDialog(String filed, String type) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();

        ArrayList<NoteTitleDetailBean.List1Bean> tDelListBeanArrayList = new ArrayList<NoteTitleDetailBean.List1Bean>();
        String sql = "";
        // Like the typed branch of getFiledNoteTitlesTypeData, but it also requires sourceType = 0
        // and sorts by localTimes ascending instead of descending.
        sql = "select * from tb_user_detail_list_title where " + (filed.equals("1") ? " filed = '1' " : " filed != '1' ") + " and updatestate != 3 and remark1 = '" + type + "' and sourceType = 0 order by localTimes";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                NoteTitleDetailBean.List1Bean tDelListBean = new NoteTitleDetailBean.List1Bean();
                tDelListBean.id = cursor.getInt(cursor.getColumnIndex("id"));
                tDelListBean.titleId = cursor.getString(cursor.getColumnIndex("titleId"));
                tDelListBean.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                tDelListBean.styles = cursor.getInt(cursor.getColumnIndex("styles"));
                tDelListBean.ltype = cursor.getInt(cursor.getColumnIndex("ltype"));
                tDelListBean.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
                tDelListBean.titles = cursor.getString(cursor.getColumnIndex("titles"));
                tDelListBean.imgPath = cursor.getString(cursor.getColumnIndex("imgPath"));
                tDelListBean.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                tDelListBean.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
                tDelListBean.filed = cursor.getString(cursor.getColumnIndex("filed"));
                tDelListBean.nums = cursor.getString(cursor.getColumnIndex("nums"));
                tDelListBean.copys = cursor.getString(cursor.getColumnIndex("copys"));
                tDelListBean.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
                tDelListBean.changeTime = cursor.getString(cursor.getColumnIndex("changeTime"));
                tDelListBean.localTimes = cursor.getString(cursor.getColumnIndex("localTimes"));
                tDelListBean.remark = cursor.getString(cursor.getColumnIndex("remark"));
                tDelListBean.remark1 = cursor.getString(cursor.getColumnIndex("remark1"));
                tDelListBean.remark2 = cursor.getString(cursor.getColumnIndex("remark2"));
                tDelListBean.remark3 = cursor.getString(cursor.getColumnIndex("remark3"));
                tDelListBean.remark4 = cursor.getString(cursor.getColumnIndex("other2"));
                tDelListBean.puid = cursor.getInt(cursor.getColumnIndex("puid"));
                tDelListBean.pname = cursor.getString(cursor.getColumnIndex("pname"));
                tDelListBean.sends = cursor.getInt(cursor.getColumnIndex("sends"));
                tDelListBean.states = cursor.getInt(cursor.getColumnIndex("states"));
                tDelListBean.openState = cursor.getInt(cursor.getColumnIndex("openState"));
                tDelListBean.pasteParagraph = cursor.getInt(cursor.getColumnIndex("pasteParagraph"));
                tDelListBean.readState = cursor.getInt(cursor.getColumnIndex("readState"));
                tDelListBean.dataSource = cursor.getInt(cursor.getColumnIndex("dataSource"));
                tDelListBean.readType = cursor.getInt(cursor.getColumnIndex("readType"));
                tDelListBean.sdesc = cursor.getString(cursor.getColumnIndex("sdesc"));
                tDelListBean.isShare = cursor.getInt(cursor.getColumnIndex("isShare"));
                tDelListBean.sourceType = cursor.getInt(cursor.getColumnIndex("sourceType"));
                tDelListBean.remark5 = cursor.getString(cursor.getColumnIndex("other1"));
                tDelListBean.remark6 = cursor.getString(cursor.getColumnIndex("other3"));
                tDelListBeanArrayList.add(tDelListBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tDelListBeanArrayList;
    }

    //取所有笔记
    public List<NoteTitleDetailBean.Page1Bean.ItemsBean> getAllNoteDetailData(boolean isSyn) {
        // Reads every record row, sorted by orderId across all notebooks. With isSyn, rows at -1
        // and 0 are skipped; otherwise rows at 3 are skipped. The columns "other" and "other1"
        // come back as localIds and sdesc.
        SQLiteDatabase sqldb = helper.getReadableDatabase();

        ArrayList<NoteTitleDetailBean.Page1Bean.ItemsBean> tDelListBeanArrayList = new ArrayList<NoteTitleDetailBean.Page1Bean.ItemsBean>();

        String sql = "select * from tb_user_detail_list_class1 where" + (isSyn ? " updatestate != -1  and updatestate != 0 " : "  updatestate != 3 ") + " order by orderId";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                NoteTitleDetailBean.Page1Bean.ItemsBean tDelListBean = new NoteTitleDetailBean.Page1Bean.ItemsBean();
                tDelListBean.id = cursor.getInt(cursor.getColumnIndex("id"));
                tDelListBean.titleId = cursor.getString(cursor.getColumnIndex("titleId"));
                tDelListBean.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                tDelListBean.style = cursor.getInt(cursor.getColumnIndex("style"));
                tDelListBean.ltype = cursor.getInt(cursor.getColumnIndex("lType"));
                tDelListBean.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
                tDelListBean.endstate = cursor.getInt(cursor.getColumnIndex("endstate"));
                tDelListBean.titles = cursor.getString(cursor.getColumnIndex("titles"));
                tDelListBean.imgPath = cursor.getString(cursor.getColumnIndex("imgPath"));
                tDelListBean.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                tDelListBean.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
                tDelListBean.contents = cursor.getString(cursor.getColumnIndex("contents"));
                tDelListBean.cpath = cursor.getString(cursor.getColumnIndex("cpath"));
                tDelListBean.nums = cursor.getString(cursor.getColumnIndex("nums"));
                tDelListBean.curl = cursor.getString(cursor.getColumnIndex("curl"));
                tDelListBean.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
                tDelListBean.changeTime = cursor.getString(cursor.getColumnIndex("changeTime"));
                tDelListBean.remark = cursor.getString(cursor.getColumnIndex("remark"));
                tDelListBean.remark1 = cursor.getString(cursor.getColumnIndex("remark1"));
                tDelListBean.remark2 = cursor.getString(cursor.getColumnIndex("remark2"));
                tDelListBean.remark3 = cursor.getString(cursor.getColumnIndex("remark3"));
                tDelListBean.remark4 = cursor.getString(cursor.getColumnIndex("remark4"));
                tDelListBean.localIds = cursor.getString(cursor.getColumnIndex("other"));
                tDelListBean.sdesc = cursor.getString(cursor.getColumnIndex("other1"));
                tDelListBeanArrayList.add(tDelListBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tDelListBeanArrayList;
    }

    //取笔记本上所有的记录
    public List<NoteTitleDetailBean.Page1Bean.ItemsBean> getTitleNoteDetailData(String titleId, boolean isSyn) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();

        ArrayList<NoteTitleDetailBean.Page1Bean.ItemsBean> tDelListBeanArrayList = new ArrayList<NoteTitleDetailBean.Page1Bean.ItemsBean>();

        // With isSyn, only updatestate 0 is excluded here, so rows at -1 are returned, unlike
        // getAllNoteDetailData. Without it, rows at 3 are skipped. Results are the notebook's
        // records in orderId order.
        String sql = "select * from tb_user_detail_list_class1 where " + (isSyn ? " updatestate != 0 " : " updatestate != 3 ") + " and titleId = '" + titleId + "' order by orderId";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                NoteTitleDetailBean.Page1Bean.ItemsBean tDelListBean = new NoteTitleDetailBean.Page1Bean.ItemsBean();
                tDelListBean.id = cursor.getInt(cursor.getColumnIndex("id"));
                tDelListBean.titleId = cursor.getString(cursor.getColumnIndex("titleId"));
                tDelListBean.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                tDelListBean.style = cursor.getInt(cursor.getColumnIndex("style"));
                tDelListBean.ltype = cursor.getInt(cursor.getColumnIndex("lType"));
                tDelListBean.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
                tDelListBean.endstate = cursor.getInt(cursor.getColumnIndex("endstate"));
                tDelListBean.titles = cursor.getString(cursor.getColumnIndex("titles"));
                tDelListBean.imgPath = cursor.getString(cursor.getColumnIndex("imgPath"));
                tDelListBean.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                tDelListBean.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
                tDelListBean.contents = cursor.getString(cursor.getColumnIndex("contents"));
                tDelListBean.cpath = cursor.getString(cursor.getColumnIndex("cpath"));
                tDelListBean.nums = cursor.getString(cursor.getColumnIndex("nums"));
                tDelListBean.curl = cursor.getString(cursor.getColumnIndex("curl"));
                tDelListBean.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
                tDelListBean.changeTime = cursor.getString(cursor.getColumnIndex("changeTime"));
                tDelListBean.remark = cursor.getString(cursor.getColumnIndex("remark"));
                tDelListBean.remark1 = cursor.getString(cursor.getColumnIndex("remark1"));
                tDelListBean.remark2 = cursor.getString(cursor.getColumnIndex("remark2"));
                tDelListBean.remark3 = cursor.getString(cursor.getColumnIndex("remark3"));
                tDelListBean.remark4 = cursor.getString(cursor.getColumnIndex("remark4"));
                tDelListBean.localIds = cursor.getString(cursor.getColumnIndex("other"));
                tDelListBean.sdesc = cursor.getString(cursor.getColumnIndex("other1"));
                tDelListBeanArrayList.add(tDelListBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tDelListBeanArrayList;
    }


    //取笔记内容
    public String getNoteTitleDetailContent(String titleid) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String title = "";
        // Picks the notebook's first non-empty record text by orderId, skipping records marked 3.
        // NULL contents fail the != '' test in SQL, so such rows never reach the loop.
        String sql = "select contents from tb_user_detail_list_class1 where contents != '' and titleId = '" + titleid + "' and updatestate != 3 order by orderId";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                title = cursor.getString(cursor.getColumnIndex("contents"));
                if (title.isEmpty()) continue;
                // Longer text is cut to its first 50 chars: an 80-char record returns chars 0 to
                // 49, while a 30-char record returns whole.
                if (title.length() > 50)
                    title = title.substring(0, 50);
                break;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    //取笔记图片
    public boolean getNoteTitleImage(String titleid) {
        // Reports whether the notebook row has a non-empty imgPath. A NULL imgPath makes isEmpty
        // throw; the catch prints it and the method returns whatever isImage held, which is false
        // unless an earlier row matched.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        boolean isImage = false;

        String sql = "select imgPath from tb_user_detail_list_title where titleId = '" + titleid + "'";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String imageName = cursor.getString(cursor.getColumnIndex("imgPath"));
                if (!imageName.isEmpty()) {
                    isImage = true;
                    break;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isImage;
    }

    //取笔记标题other1标志
    public boolean getNoteTitleother1(String titleid) {
        // Reads the other1 column, which saveNoteTitleData fills from remark5. Only the exact text
        // "1" yields true. A NULL value throws at equals and is caught, giving false.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        boolean other2 = false;
        String sql = "select * from tb_user_detail_list_title where titleId = '" + titleid + "'";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                String datastr = cursor.getString(cursor.getColumnIndex("other1"));
                if (datastr.equals("1")) {
                    other2 = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return other2;
    }

    //更新题目标志
    public void updateNoteTitleOther1(String titleid, int other1) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // Writes the int flag into other1 as quoted text, so getNoteTitleother1 returns true only
        // after a call with 1. updatestate goes from 0 to 2.
        String sql = "update tb_user_detail_list_title set other1 = '" + other1 + "', updatestate = (case updatestate when 0 then 2 else updatestate end) where titleId = '" + titleid + "'";
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新题目标志
    public void updateNoteTitleOther1(String titleid, String changeTime) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // Sets readState to 1, which getNoteTitleNotRead and getNoteTitleNotReadAll count, stores
        // the given changeTime and moves updatestate from 0 to 2.
        String sql = "update tb_user_detail_list_title set readState = 1, changeTime = '" + changeTime + "', updatestate = (case updatestate when 0 then 2 else updatestate end) where titleId = '" + titleid + "'";
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //updatastate0已上传,1为保存要上传,2修改要上传,3删除要上传,-1保存不上传,-2修改不上传
    public void updateNoteTitleState(String id, int updatastate, boolean isId) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // When isId is true, the int-like id is matched against id without quotes. Otherwise it is
        // matched as text against titleId.
        String sql = "update tb_user_detail_list_title set updatestate = " + updatastate + (isId ? (" where id = " + id) : (" where titleId = '" + id + "'"));
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //updatastate0已上传,1为保存要上传,2修改要上传,3删除要上传,-1保存不上传,-2修改不上传
    public void updateNoteTitleDetailState(String titleId, int updatastate) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // Sets the same updatestate on every record of the notebook, whatever each held before.
        String sql = "update tb_user_detail_list_class1 set updatestate = " + updatastate + " where titleId = '" + titleId + "'";
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //updatastate0已上传,1为保存要上传,2修改要上传,3删除要上传,-1保存不上传,-2修改不上传
    public void updateNoteTitleDetailState(String titleId, int id, int updatastate, boolean isId) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // Both branches end with "id = <id>". isId true gives "where  id = 5"; false gives "where
        // titleId = 'T' and  id = 5", which also requires the notebook to match.
        String sql = "update tb_user_detail_list_class1 set updatestate = " + updatastate + " " + (isId ? "where" : " where titleId = '" + titleId + "' and ") + " id = " + id;
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改新朋友表状态
    //updatastate0已上传,1为保存要上传,2修改要上传,3删除要上传,-1保存不上传,-2修改不上传
    public void updateNewFriendState(int id, String userid, int updatastate) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // Matches both id and uid. userid is spliced in without quotes, so it must be numeric text
        // or the statement fails and is only printed.
        String sql = "update NewFriendTable set updatastate = " + updatastate + " where id = " + id + " and uid = " + userid;
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改标题扩展
    public void updateNoteTitleFiled(String id, int filed) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // Stamps both the title and its records with the current nowTime1 time and writes the
        // filed value: into filed on the title row and into remark2 on the records.
        String sql = "update tb_user_detail_list_title set localTimes ='" + DateUtil.nowTime1()
                + "',  updatestate = (case updatestate when 0 then 2 else updatestate end), filed = '" + filed + "' where titleId = '" + id + "'";
        String sql2 = "update tb_user_detail_list_class1 set localTimes ='" + DateUtil.nowTime1()
                + "',  updatestate = (case updatestate when 0 then 2 else updatestate end), remark2 = '" + filed + "' where titleId = '" + id + "'";
        try {
            // Both statements share one try, so if the title update throws, the records are not
            // updated.
            sqldb.execSQL(sql);
            sqldb.execSQL(sql2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改标题UID
    public void updateNoteSate(int uid) {
        // Reassigns uid across every row of the note, friend, category, message and tag tables.
        // The first four statements also move updatestate (updatastate for friends) from 0 to 2.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String sql1 = "update tb_user_detail_list_title set uid = " + uid + ",updatestate = (case updatestate when 0 then 2 else updatestate end)";
        String sql2 = "update tb_user_detail_list_class1 set uid = " + uid + " ,updatestate = (case updatestate when 0 then 2 else updatestate end)";
        String sql4 = "update NewFriendTable set uid = " + uid + " ,updatastate = (case updatastate when 0 then 2 else updatastate end) ";
        String sql5 = "update tb_user_detail_list_type set uid = " + uid + " ,updatestate = (case updatestate when 0 then 2 else updatestate end) ";
        String sql8 = "update tb_user_detail_ly set uid = " + uid;
        String sql12 = "update NewTagTable set uid = " + uid;
        String sql13 = "update tb_user_detail_list_title set uid = " + uid;
        String sql14 = "update tb_user_detail_list_class1 set uid = " + uid;
        // Each of the first six statements has its own try, so a missing table or failing
        // statement does not stop the tables after it.
        try {
            sqldb.execSQL(sql1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sqldb.execSQL(sql2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sqldb.execSQL(sql4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sqldb.execSQL(sql5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sqldb.execSQL(sql8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sqldb.execSQL(sql12);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These three share one try. The check-table update binds uid as an argument, while the
        // others concatenate it.
        try {
            sqldb.execSQL(sql13);
            sqldb.execSQL(sql14);
            sqldb.execSQL("update d_user_detail_list_states set uid = ?", new Object[]{uid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取标题修改状态
    public int getNoteTitleState(String id) {
        // Returns the notebook's updatestate, or 0 when no row matches, the same value a row that
        // holds 0 gives.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        int updatestate = 0;

        String sql = "select updatestate from tb_user_detail_list_title where titleId = '" + id + "'";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                updatestate = cursor.getInt(cursor.getColumnIndex("updatestate"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatestate;
    }


    //取笔记状态
    public int getNoteTitleDetailState(String titleId, int id) {
        // Returns the record's updatestate for this notebook and id, or 0 when the record is
        // missing.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        int updatestate = 0;
        String sql = "select updatestate from tb_user_detail_list_class1  where titleId = '" + titleId + "' and id = " + id;
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                updatestate = cursor.getInt(cursor.getColumnIndex("updatestate"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatestate;
    }


    //修改笔记Id
    public void updateNoteTitleId(int id, int localId) {
        // Renames the title row whose id equals the first argument so that its id becomes the
        // second, for example from a negative local id to another value. updatestate is unchanged.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        String sql = "update tb_user_detail_list_title set id = " + localId + " where id = " + id;
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //修改新朋友Id
    public void updateNewFriendId(int id, int localId, String uid) {
        // Renames a friend row from id to localId, matched on both id and uid. Here uid is
        // compared as quoted text.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        String sql = "update NewFriendTable set id = " + localId + " where id = " + id + " and uid = '" + uid + "'";
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改笔记上记录Id
    public void updateNoteDetailId(int id, int localId, String uid) {
        // Renames a record from id to localId and then moves its check rows to the same new ccId,
        // so check rows stay linked to the record.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        String sql = "update tb_user_detail_list_class1 set id = " + localId + " where id = " + id + " and uid = '" + uid + "'";
        try {
            sqldb.execSQL(sql);
            // UPDATE OR REPLACE makes SQLite delete any row that would violate a uniqueness
            // constraint after the change, instead of failing. The CASE then moves updatestate
            // from 0 to 2.
            sqldb.execSQL("update or replace d_user_detail_list_states set ccId = ?, updatestate = (case updatestate when 0 then 2 else updatestate end) where ccId = ?", new Object[]{localId, id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除笔记项目
    public void deleteNoteTitleData(int id, boolean isDele) {
        // Deletes the title row by id when isDele is true. Otherwise it keeps the row and sets its
        // updatestate to 3.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String sql = "";
        if (isDele) {
            sql = "delete from tb_user_detail_list_title where id = " + id;
        } else {
            sql = "update tb_user_detail_list_title set updatestate = 3 where id = " + id;
        }
        String sql1 = "";
        try {
            sqldb.execSQL(sql);
            if (!isDele) {
                sqldb.execSQL(sql1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除笔记项目
    public void deleteNoteTitleData(String titleId) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // Marks the notebook and all of its records with 3 instead of deleting them. Getters that
        // filter updatestate != 3 then hide them.
        String sql = "update tb_user_detail_list_title set updatestate = 3 where titleId = '" + titleId + "'";
        String sql1 = "update tb_user_detail_list_class1 set updatestate = 3 where titleId = '" + titleId + "'";
        try {
            sqldb.execSQL(sql);
            sqldb.execSQL(sql1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除笔记本记录项目
    public void deleteNoteTitledetailData(int id, boolean isDele) {
        // Deletes a record by id alone when isDele is true, otherwise sets its updatestate to 3.
        // The notebook row and the check rows are not touched.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String sql = "";
        if (isDele) {
            sql = "delete from tb_user_detail_list_class1 where id = " + id;
        } else {
            sql = "update tb_user_detail_list_class1 set updatestate = 3  where id = " + id;
        }
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除新朋友表项目
    public void deleteNewFriendData(int id, boolean isDele) {
        // Deletes the friend row by id when isDele is true, otherwise sets updatastate to 3.
        // getAllNewFriendData without isSyn then hides it.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String sql = "";
        if (isDele) {
            sql = "delete from NewFriendTable where id = " + id;
        } else {
            sql = "update NewFriendTable set updatastate = 3  where id = " + id;
        }
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取所有错误笔记项目
    public String getAllErrorNoteTitleId(String userId, int id) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // Returns the titleId of the first title row with this uid and id, or an empty string when
        // none matches.
        String sql = "select titleId from tb_user_detail_list_title where uid = '" + userId + "' and id = " + id;
        String list = "";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                list = cursor.getString(cursor.getColumnIndex("titleId"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    //取所有错误笔记项目
    public int getErrorNoteDetailId(String titleId, String userId) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // Returns the id of the first record that has this titleId and uid, or 0 when none exists.
        String sql = "select id from tb_user_detail_list_class1 where titleId = '" + titleId + "' and uid = '" + userId + "'";
        int list = 0;
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                list = cursor.getInt(cursor.getColumnIndex("id"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    //删除笔记项目
    public void deleteNoteTitle(String titleId, boolean isDele) {
        // Single-row form of deleteNoteTitleData(String): with isDele, the title row is removed;
        // otherwise it is marked 3. Records are left alone in both cases.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String sql = "";
        if (isDele) {
            sql = "delete from tb_user_detail_list_title where titleId = '" + titleId + "'";
        } else {
            sql = "update tb_user_detail_list_title set updatestate = 3 where titleId = '" + titleId + "'";
        }
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新笔记项目
    public void updateNoteTitleNums(String titleId, String nums) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // Stores nums on the notebook and on all of its records, moving updatestate from 0 to 2 on
        // both tables.
        String sql = "update tb_user_detail_list_title set updatestate = (case updatestate when 0 then 2 else updatestate end)"
                + ",nums= '" + nums + "' where titleId = '" + titleId + "'";
        String sql1 = "update tb_user_detail_list_class1 set updatestate = (case updatestate when 0 then 2 else updatestate end)"
                + ",nums= '" + nums + "' where titleId = '" + titleId + "'";
        try {
            sqldb.execSQL(sql);
            sqldb.execSQL(sql1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //===================================================删除笔记记录项目
    public void deleteNoteDetail(int id, String titleId, boolean isDele) {
        // Deletes or marks one record and re-flags its notebook. With isDele, the notebook's
        // updatestate becomes 1; otherwise it goes from 0 to 2.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String sql = "";
        if (isDele) {
            sql = "delete from tb_user_detail_list_class1 where titleId = '" + titleId + "' and id = " + id;
        } else {
            sql = "update tb_user_detail_list_class1 set updatestate = 3 where titleId = '" + titleId + "' and id = " + id;
        }
        String sql1 = "update tb_user_detail_list_title set " + (isDele ? " updatestate = 1 " : " updatestate = (case updatestate when 0 then 2 else updatestate end) ") + " where titleId = '" + titleId + "'";
        // The check row is handled first, in its own try, so it is deleted or marked even if the
        // record statements below fail.
        deleteNoteState(titleId, id);
        try {
            sqldb.execSQL(sql);
            sqldb.execSQL(sql1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新笔记项目
    public void updateNoteTitle(String titleId, String title, boolean isAdd) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // The new title is bound into both statements. isAdd forces updatestate 1 on the notebook
        // and all of its records; otherwise the CASE moves 0 to 2. Both rows get the same
        // DateUtil.nowTime() stamp.
        String sql = "update tb_user_detail_list_title set changeTime = '" + DateUtil.nowTime() + "', titles = ?" + (isAdd ? ", updatestate = 1 " : ", updatestate = (case updatestate when 0 then 2 else updatestate end) ")
                + " where titleId = '" + titleId + "'";
        String sql2 = "update tb_user_detail_list_class1 set changeTime = '" + DateUtil.nowTime() + "', titles = ?" + (isAdd ? ", updatestate = 1 " : ", updatestate = (case updatestate when 0 then 2 else updatestate end) ")
                + " where titleId = '" + titleId + "'";
        try {
            sqldb.execSQL(sql, new Object[]{title});
            sqldb.execSQL(sql2, new Object[]{title});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新笔记本备注
    public void updateNoteIsTitle(String titleId, String title) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // Writes the bound text into remark, not titles, and stamps changeTime with
        // DateUtil.nowTime().
        String sql = "update tb_user_detail_list_title set changeTime = '" + DateUtil.nowTime() + "', remark = ?,updatestate = (case updatestate when 0 then 2 else updatestate end) "
                + " where titleId = '" + titleId + "'";
        try {
            sqldb.execSQL(sql, new Object[]{title});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新笔记记录项目
    public void updateNoteDetail(int id, String titleId, String title, String changetime, boolean isAdd) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // Updates one record's contents, which is bound, and its changeTime, which comes from the
        // caller. The notebook row is then re-flagged with the same isAdd rule.
        String sql = "update tb_user_detail_list_class1 set changeTime = '" + changetime + "', contents = ?" + (isAdd ? ", updatestate = 1 "
                : ", updatestate = (case updatestate when 0 then 2 else updatestate end) ")
                + " where titleId = '" + titleId + "' and id = " + id;
        String sql1 = "update tb_user_detail_list_title set " + (isAdd ? " updatestate = 1 " : " updatestate = (case updatestate when 0 then 2 else updatestate end) ") + " where titleId = '" + titleId + "'";
        try {
            sqldb.execSQL(sql, new Object[]{title});
            sqldb.execSQL(sql1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新笔记项目图片
    public void updateNoteTitleImage(String titleId, String title, boolean isAdd) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // The title argument is the image path. It is spliced into both statements between single
        // quotes and copied to the notebook row and to all of its records.
        String sql = "update tb_user_detail_list_title set changeTime = '" + DateUtil.nowTime() + "', imgPath = '" + title + "'" + (isAdd ? ", updatestate = 1 "
                : ", updatestate = (case updatestate when 0 then 2 else updatestate end) ")
                + " where titleId = '" + titleId + "'";
        String sql2 = "update tb_user_detail_list_class1 set changeTime = '" + DateUtil.nowTime() + "', imgPath = '" + title + "'" + (isAdd ? ", updatestate = 1 "
                : ", updatestate = (case updatestate when 0 then 2 else updatestate end) ")
                + " where titleId = '" + titleId + "'";
        try {
            sqldb.execSQL(sql);
            sqldb.execSQL(sql2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新笔记记录项目
    public void updateNoteDetailImage(String id, String titleId, String uid, String title, boolean isAdd) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // Updates a single record's image path. The id is compared as quoted text, and SQLite's
        // type affinity lets '5' match an integer id of 5.
        String sql = "update tb_user_detail_list_class1 set changeTime = '" + DateUtil.nowTime() + "', imgPath = '" + title + "'" + (isAdd ? ", updatestate = 1 "
                : ", updatestate = (case updatestate when 0 then 2 else updatestate end) ")
                + " where titleId = '" + titleId + "' and uid = '" + uid + "' and id = '" + id + "'";
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取新朋友表最小ID
    public int getNFMinId() {
        // Same negation rule as getNoteStateMinId, for friend rows. For example, a minimum of 2
        // returns -2, and an empty table returns 0.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String sql = "select id from NewFriendTable order by id";
        int id = 0;
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
            }
            if (id > 0) {
                id = -id;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    //取笔记记录最小ID
    public int getMinId() {
        // Same rule for records. copyNoteTitleData subtracts 1 from the result, so a minimum of 9
        // yields a new id of -10.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String sql = "select id from tb_user_detail_list_class1 order by id";
        int id = 0;
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
            }
            if (id > 0) {
                id = -id;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    //取笔记标题最小ID
    public int getTiMinId() {
        // Same rule for title rows. copyNoteTitleData uses one less than this as the copied
        // notebook's id.
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String sql = "select id from tb_user_detail_list_title order by id";
        int id = 0;
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
            }
            if (id > 0) {
                id = -id;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    //修改笔记标题和记录风格
    public void setNoteStyle(String titleid, int style, boolean isAdd) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // Sets the style on the notebook (column styles) and on all of its records (column style).
        // isAdd forces updatestate 1; otherwise the CASE moves 0 to 2.
        String sql = "update tb_user_detail_list_title set styles = " + style + (isAdd ? ", updatestate = 1 "
                : ", updatestate = (case updatestate when 0 then 2 else updatestate end) ") + " where titleId = '" + titleid + "'";
        String sql2 = "update tb_user_detail_list_class1 set style = " + style + (isAdd ? ", updatestate = 1 "
                : ", updatestate = (case updatestate when 0 then 2 else updatestate end) ") + " where titleId = '" + titleid + "'";
        try {
            sqldb.execSQL(sql);
            sqldb.execSQL(sql2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改笔记的顺序id
    public void updateNoteDetailOrderId(int orderId, int ids, String titleId, boolean isNew) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();

        // Moves one record to orderId, which sets its place in the orderId-sorted getters, then
        // re-flags the notebook. isNew forces 1 on both rows.
        String sql = "update tb_user_detail_list_class1 " + (isNew ? " set updatestate = 1 " : " set updatestate = (case updatestate when 0 then 2 else updatestate end) ")
                + ", orderId = " + orderId + " where id = " + ids + " and titleId = '" + titleId + "'";
        String sql1 = "update tb_user_detail_list_title " + (isNew ? " set updatestate = 1 " : " set updatestate = (case updatestate when 0 then 2 else updatestate end) ") + " where titleId = '" + titleId + "'";
        try {
            sqldb.execSQL(sql);
            sqldb.execSQL(sql1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改笔记
    public void updateNoteDetailOrderId(String titleId) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();

        // Re-flags every record of the notebook from 0 to 2 without changing orderId or any other
        // column.
        String sql = "update tb_user_detail_list_class1 set updatestate = (case updatestate when 0 then 2 else updatestate end)  where titleId = '" + titleId + "'";
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改笔记空间的顺序id跟记录的内容
    public void updateNoteContentAndOrder(String titleId, int id, int orderid, String contents) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();

        // Updates one record's position and its bound contents together, then moves the notebook's
        // updatestate from 0 to 2.
        String sql = "update tb_user_detail_list_class1 set" + " updatestate = (case updatestate when 0 then 2 else updatestate end), orderId = " + orderid + ""
                + ",contents = ?  where titleId = '" + titleId + "' and id = " + id;
        String sql1 = "update tb_user_detail_list_title set updatestate = (case updatestate when 0 then 2 else updatestate end) where titleId = '" + titleId + "'";
        try {
            sqldb.execSQL(sql, new Object[]{contents});
            sqldb.execSQL(sql1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改笔记记录endstate
    public void updateNoteDetailEndstate(int ids, int endstate, String titleId, boolean isNew) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();

        // Sets endstate on one record, the value that getNoteDetailEndstateNums counts, and
        // re-flags the notebook with the same isNew rule.
        String sql = "update tb_user_detail_list_class1 set " + (isNew ? " updatestate = 1 " : " updatestate = (case updatestate when 0 then 2 else updatestate end) ")
                + " , endstate = " + endstate + " where id = " + ids + " and titleId = '" + titleId + "'";
        String sql1 = "update tb_user_detail_list_title set " + (isNew ? " updatestate = 1 " : " updatestate = (case updatestate when 0 then 2 else updatestate end) ") + " where titleId = '" + titleId + "'";
        try {
            sqldb.execSQL(sql);
            sqldb.execSQL(sql1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改笔记本图标和复制设置
    public void updateNoteTitleIconCopy(int headId, String copys, String remark2, int pasteParagraph, String titleId, boolean isNew) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();

        // remark2 is spliced without quotes here, unlike updateNoteTitleSet, so it must be a valid
        // SQL value such as a number. copys is quoted.
        String sql = "update tb_user_detail_list_title set " + (isNew ? " updatestate = 1, " : "updatestate = (case updatestate when 0 then 2 else updatestate end) ,")
                + " ltype = " + headId + " , copys = '" + copys + "', remark2=" + remark2 + ", pasteParagraph=" + pasteParagraph
                + " where titleId = '" + titleId + "'";
        // ltype is copied to every record of the notebook so they match the title's icon value.
        String sql2 = "update tb_user_detail_list_class1 set " + (isNew ? " updatestate = 1, " : "updatestate = (case updatestate when 0 then 2 else updatestate end) , ") + " ltype = " + headId + " where titleId = '" + titleId + "'";
        try {
            sqldb.execSQL(sql);
            sqldb.execSQL(sql2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取笔记标题修改状态根据titleid
    public boolean getNoteTitleUpdateState(String titleid, String uid) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        boolean invUpdateState = true;
        // Returns false when a row for this notebook and uid has an updatestate other than 0 and
        // -1, and true otherwise. A failed query also yields true.
        String sql = "select * from tb_user_detail_list_title where titleId = '" + titleid + "' and updatestate != 0 and updatestate != -1 and uid = " + uid;
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                invUpdateState = false;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invUpdateState;
    }

    //取笔记修改状态根据id
    public boolean getNoteTitleDetailUpdateState(String titleid, String uid) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        boolean invUpdateState = true;
        // The same inverted test over the notebook's records: true means none of them holds a
        // value other than 0 or -1.
        String sql = "select * from tb_user_detail_list_class1 where titleId = '" + titleid + "' and updatestate != 0 and updatestate != -1 and uid = " + uid;
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                invUpdateState = false;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invUpdateState;
    }

    //取该用户是否有笔记标题
    public boolean getNoteTitleBWL(String uid) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        boolean isBwl = false;
        // Returns true as soon as one title row belongs to the uid. uid is spliced in without
        // quotes.
        String sql = "select * from tb_user_detail_list_title where uid = " + uid;
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                isBwl = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isBwl;
    }

    //修改笔记本上打开笔记空间权限
    public void updateNoteTitleOpenState(String titleId, int openState) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // Starts at 1 so that a missing notebook is written as if it held 1.
        int updatestate = 1;
        String sql = "select * from tb_user_detail_list_title where titleId = '" + titleId + "'";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                updatestate = cursor.getInt(cursor.getColumnIndex("updatestate"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // At 1, updatestate stays 1. At any other value the CASE moves 0 to 2 and keeps the rest,
        // so at 3 the notebook stays at 3 while openState changes.
        String sql1 = "update tb_user_detail_list_title set " + (updatestate == 1 ? " updatestate = 1, " : "updatestate = (case updatestate when 0 then 2 else updatestate end) , ") + " openState = " + openState
                + " where titleId = '" + titleId + "'";
        try {
            sqldb.execSQL(sql1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改粘贴类型
    public void updateNoteTitleSet(String titleId, String copys, int pasteParagraph, String remark2) {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        // Reads the current updatestate first, as updateNoteTitleOpenState does, and defaults to 1
        // when the notebook is missing.
        int updatestate = 1;
        String sql = "select * from tb_user_detail_list_title where titleId = '" + titleId + "'";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                updatestate = cursor.getInt(cursor.getColumnIndex("updatestate"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Here copys and remark2 are both quoted and pasteParagraph is a bare number, so remark2
        // is stored as text.
        String sql1 = "update tb_user_detail_list_title set " + (updatestate == 1 ? " updatestate = 1, " : "updatestate = (case updatestate when 0 then 2 else updatestate end) , ")
                + " copys = '" + copys + "' ,remark2 = '" + remark2 + "',pasteParagraph=" + pasteParagraph + " where titleId = '" + titleId + "'";
        try {
            sqldb.execSQL(sql1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取笔记标题上dialog
    public boolean getNoteTitleBuyNote() {
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        boolean isBwl = false;
        // Checks only for a title row whose titleId is the literal text '1'.
        String sql = "select * from tb_user_detail_list_title where titleId = '1'";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                isBwl = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isBwl;
    }

    //取勾选条数
    public int getNoteDetailEndstateNums(String titleId) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        int invTick = 0;
        // Counts the notebook's records with endstate 1, including rows marked 3, since
        // updatestate is not filtered.
        String sql = "select * from tb_user_detail_list_class1 where titleId = '" + titleId + "' and endstate = 1";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                ++invTick;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invTick;
    }

    //取勾选条数
    public int getNoteDetailEndstateNums(String titleId, int ids) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        int invTick = 0;
        // The general form of the count above: records of the notebook whose endstate equals the
        // given value.
        String sql = "select * from tb_user_detail_list_class1 where titleId = '" + titleId + "' and endstate = " + ids;
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                ++invTick;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invTick;
    }


    //保存笔记留言
    public boolean insertNoteLYData(int id, int lyUid, String lyName, String lyTitleImg, int cId, String mess,
                                    int uid, String titleId, String localtime, String changetime, int type, String reamrk,
                                    String reamrk1, String reamrk2) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        // Writes one message row with REPLACE and reports success as true. Any exception returns
        // false. updatestate and other1 are not among the columns, so a replaced row gets their
        // defaults.
        String sql = "replace into tb_user_detail_ly(id, lyUid,lyName,lyTitleImg,cId, mess,uid, titleId,localTimes,changeTime, type, reamrk,reamrk1, reamrk2)"
                + " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        Object mValue[] = {
                id,
                lyUid,
                getIsStringEqulesNull(lyName),
                getIsStringEqulesNull(lyTitleImg),
                cId,
                getIsStringEqulesNull(mess),
                uid,
                getIsStringEqulesNull(titleId),
                getIsStringEqulesNull(localtime),
                getIsStringEqulesNull(changetime),
                type,
                getIsStringEqulesNull(reamrk),
                getIsStringEqulesNull(reamrk1),
                getIsStringEqulesNull(reamrk2)
        };
        try {
            sqldb.execSQL(sql, mValue);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //删除留言
    public void deleteLY(int id) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        // Removes the message row with this id, whatever its notebook.
        String sql = "delete from tb_user_detail_ly where id = " + id;
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存笔记留言
    public boolean insertNoteLYData(NoteLYBean.PageBean.ItemsBean bean, String downTime) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        // Unlike the parameter version, this one sets updatestate to 0 and stores downTime in
        // other1. getOneNoteLYDataDownTime reads other1 back.
        String sql = "replace into tb_user_detail_ly(id, lyUid,lyName,lyTitleImg,cId, mess,uid, titleId,localTimes,changeTime, type, reamrk,reamrk1, reamrk2,updatestate,other1)"
                + " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // changeTime has any "T" replaced by a space before storage, so "2020-01-01T10:00" is
        // stored as "2020-01-01 10:00". The readers apply the same replace when sorting, so rows
        // stored either way sort together.
        Object mValue[] = {
                bean.id,
                bean.lyUid,
                getIsStringEqulesNull(bean.lyName),
                getIsStringEqulesNull(bean.lyTitleImg),
                bean.cId,
                getIsStringEqulesNull(bean.mess),
                bean.uid,
                getIsStringEqulesNull(bean.titleId),
                getIsStringEqulesNull(bean.localTimes),
                getIsStringEqulesNull(bean.changeTime).replace("T", " "),
                bean.type,
                getIsStringEqulesNull(bean.reamrk),
                getIsStringEqulesNull(bean.reamrk1),
                getIsStringEqulesNull(bean.reamrk2),
                0,
                downTime
        };
        try {
            sqldb.execSQL(sql, mValue);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //更新留言是否已读
    public void updateNoteLYDataIsNew(String titleId, int id, int other) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        // Sets the message's other flag, which getOneNoteLYDataIsRead returns, for one id within
        // the notebook.
        String sql = "update tb_user_detail_ly set other = " + other + " where titleId = '" + titleId + "' and id = " + id;
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新留言是否已读
    public void updateAllNoteLYDataIsNew(String titleId, int cId, int other) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        // Sets other on every message of the notebook with this cid. SQLite matches cid to the cId
        // column because column names are case-insensitive.
        String sql = "update tb_user_detail_ly set other = " + other + " where titleId = '" + titleId + "' and cid = " + cId;
        try {
            sqldb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取笔记留言
    public List<NoteLYBean.PageBean.ItemsBean> getAllNoteLYData(String titleId, String where) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        // where is inserted into the SQL as a raw condition after "and", so it must be a
        // non-empty, valid expression such as "cId = 4". Otherwise the query throws and the empty
        // list is returned. Results are newest first by normalised changeTime.
        String sql = "select * from tb_user_detail_ly where titleId = '" + titleId + "' and " + where +
                " order by replace(tb_user_detail_ly.changeTime,'T',' ') desc";
        List<NoteLYBean.PageBean.ItemsBean> list = new ArrayList<NoteLYBean.PageBean.ItemsBean>();
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                NoteLYBean.PageBean.ItemsBean bean = new NoteLYBean.PageBean.ItemsBean();
                bean.id = cursor.getInt(cursor.getColumnIndex("id"));
                bean.mess = cursor.getString(cursor.getColumnIndex("mess"));
                bean.changeTime = cursor.getString(cursor.getColumnIndex("changeTime"));
                bean.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                bean.lyName = cursor.getString(cursor.getColumnIndex("lyName"));
                bean.localTimes = cursor.getString(cursor.getColumnIndex("localTimes"));
                bean.cId = cursor.getInt(cursor.getColumnIndex("cId"));
                bean.titleId = cursor.getString(cursor.getColumnIndex("titleId"));
                bean.type = cursor.getInt(cursor.getColumnIndex("type"));
                bean.lyTitleImg = cursor.getString(cursor.getColumnIndex("lyTitleImg"));
                bean.lyUid = cursor.getInt(cursor.getColumnIndex("lyUid"));
                bean.reamrk = cursor.getString(cursor.getColumnIndex("reamrk"));
                bean.reamrk2 = cursor.getString(cursor.getColumnIndex("reamrk2"));
                bean.reamrk1 = cursor.getString(cursor.getColumnIndex("reamrk1"));
                list.add(bean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    //取笔记留言
    public NoteLYBean.PageBean.ItemsBean getOneNoteLYData(String titleId, String where) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        // Returns the newest message that meets the raw where condition, or null when none exists.
        // This differs from the cId overload, which returns an empty bean.
        String sql = "select * from tb_user_detail_ly where titleId = '" + titleId + "' and " + where +
                " order by  replace(tb_user_detail_ly.changeTime,'T',' ') desc limit 1";
        NoteLYBean.PageBean.ItemsBean bean = null;
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                bean = new NoteLYBean.PageBean.ItemsBean();
                bean.id = cursor.getInt(cursor.getColumnIndex("id"));
                bean.mess = cursor.getString(cursor.getColumnIndex("mess"));
                bean.changeTime = cursor.getString(cursor.getColumnIndex("changeTime"));
                bean.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                bean.lyName = cursor.getString(cursor.getColumnIndex("lyName"));
                bean.localTimes = cursor.getString(cursor.getColumnIndex("localTimes"));
                bean.cId = cursor.getInt(cursor.getColumnIndex("cId"));
                bean.titleId = cursor.getString(cursor.getColumnIndex("titleId"));
                bean.type = cursor.getInt(cursor.getColumnIndex("type"));
                bean.lyTitleImg = cursor.getString(cursor.getColumnIndex("lyTitleImg"));
                bean.lyUid = cursor.getInt(cursor.getColumnIndex("lyUid"));
                bean.reamrk = cursor.getString(cursor.getColumnIndex("reamrk"));
                bean.reamrk2 = cursor.getString(cursor.getColumnIndex("reamrk2"));
                bean.reamrk1 = cursor.getString(cursor.getColumnIndex("reamrk1"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    //取笔记留言
    public NoteLYBean.PageBean.ItemsBean getOneNoteLYData(String titleId, int cid) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        // Returns the newest message for this record id. When none exists it returns a fresh bean
        // instead of null, so callers must check its fields.
        String sql = "select * from tb_user_detail_ly where titleId = '" + titleId + "' and cId = " + cid +
                " order by replace(tb_user_detail_ly.changeTime,'T',' ') desc limit 1";
        NoteLYBean.PageBean.ItemsBean bean = new NoteLYBean.PageBean.ItemsBean();
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                bean.id = cursor.getInt(cursor.getColumnIndex("id"));
                bean.mess = cursor.getString(cursor.getColumnIndex("mess"));
                bean.changeTime = cursor.getString(cursor.getColumnIndex("changeTime"));
                bean.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                bean.lyName = cursor.getString(cursor.getColumnIndex("lyName"));
                bean.localTimes = cursor.getString(cursor.getColumnIndex("localTimes"));
                bean.cId = cursor.getInt(cursor.getColumnIndex("cId"));
                bean.titleId = cursor.getString(cursor.getColumnIndex("titleId"));
                bean.type = cursor.getInt(cursor.getColumnIndex("type"));
                bean.lyTitleImg = cursor.getString(cursor.getColumnIndex("lyTitleImg"));
                bean.lyUid = cursor.getInt(cursor.getColumnIndex("lyUid"));
                bean.reamrk = cursor.getString(cursor.getColumnIndex("reamrk"));
                bean.reamrk2 = cursor.getString(cursor.getColumnIndex("reamrk2"));
                bean.reamrk1 = cursor.getString(cursor.getColumnIndex("reamrk1"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    //取笔记留言
    public int getOneNoteLYDataIsRead(String titleId) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        // Walks the notebook's messages from newest to oldest and stops at the first one with
        // other 1. Otherwise it returns the oldest row's value. For example, others 0, 2, 1 return
        // 1; 0, 2 return 2; and no rows return 0.
        String sql = "select * from tb_user_detail_ly where titleId = '" + titleId + "' order by replace(tb_user_detail_ly.changeTime,'T',' ') desc";
        int other = 0;
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                other = cursor.getInt(cursor.getColumnIndex("other"));
                if (other == 1) {
                    break;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return other;
    }

    //取笔记留言
    public int getOneNoteLYDataIsRead(String titleId, int cId) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        // Returns other from only the newest message of this record, or 0 when it has none.
        String sql = "select * from tb_user_detail_ly where titleId = '" + titleId + "' and cId = " + cId + " order by replace(tb_user_detail_ly.changeTime,'T',' ') desc limit 1";
        int other = 0;
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                other = cursor.getInt(cursor.getColumnIndex("other"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return other;
    }

    //取笔记留言
    public String getOneNoteLYDataDownTime(String titleId) {
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        // Picks the largest other1 value by text order, which is the latest download time while
        // all values share one format. It returns an empty string when the notebook has no
        // messages.
        String sql = "select * from tb_user_detail_ly where titleId = '" + titleId + "' order by other1 desc limit 1";
        String other1 = "";
        try {
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                other1 = cursor.getString(cursor.getColumnIndex("other1"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return other1;
    }




}
