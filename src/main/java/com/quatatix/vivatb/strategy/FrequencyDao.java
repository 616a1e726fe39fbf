/*
 * Keeps one SQLite row per ad exposure in table_frequency and reads those rows back as FreEntity
 * lists: all rows, today's rows, this hour's rows, or the latest row for one placement ID. The
 * class is a singleton, and init must run first because it creates the database helper and the
 * date format that every other method uses. Time buckets are month, day and hour taken from a
 * formatted local date; there is no year column in the filters. init also deletes rows from any
 * other day. Each method stores its open database in the shared database field and closes it in
 * finally.
 */
package com.quatatix.vivatb.strategy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.models.FreEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FrequencyDao {

    /**
     * Reassigned by each query, insert or delete and closed again in that method's finally block.
     * The field is shared by all callers of the singleton.
     */
    private SQLiteDatabase database;
    private FrequencyDbHelper dbHelper;

    private static FrequencyDao instance;
    //获取单例对象
    public static FrequencyDao getInstance(){
        if(instance == null){
            // 避免多线程访问到不同的 instance
            synchronized (FrequencyDao.class){
                if(instance == null)
                    instance = new FrequencyDao();
            }
        }
        return instance;
    }



    private FrequencyDao(){
    }

    /**
     * 将实体类对象转换为ContentValues类型
     * 以键值对的形式存储
     *
     * channelId       integer  通道ID
     * tbPlacementId   string   策略ID
     * placementId     string   广告位ID
     * month           integer  月(1-12)
     * day             integer  天(1-31)
     * hour            integer  小时(0-23)
     * tameStamp       long     时间戳,精确到秒
     */
    public ContentValues toContentValues(FreEntity entity) {
        ContentValues values = new ContentValues();
        values.put("channelId", entity.getChannelId());
        values.put("tbPlacementId", entity.getTbPlacementId());
        values.put("placementId", entity.getPlacementId());
        values.put("month", entity.getMonth());
        values.put("day", entity.getDay());
        values.put("hour", entity.getHour());
        values.put("tameStamp", entity.getTameStamp());
        return values;
    }

    /**
     *查询最近的一条数据
     */
    public FreEntity queryLatest(String id,int stream) {
        FreEntity entity = null;
        Cursor cursor = null;
        try {
            //获取数据库对象
            database = dbHelper.getReadableDatabase();
            //查询到数据放入Cursor中
            String sql;
            if(stream == 0){
                sql = "select * from table_frequency where placementId = ? order by tameStamp DESC limit 1";
            }else{
                sql = "select * from table_frequency where tbPlacementId = ? order by tameStamp DESC limit 1";
            }
            cursor = database.rawQuery(sql, new String[]{id});
            if(cursor.moveToNext()){
                    int channelId = cursor.getInt(cursor.getColumnIndex("channelId"));
                    String tbPlacementId = cursor.getString(cursor.getColumnIndex("tbPlacementId"));
                    String placementId = cursor.getString(cursor.getColumnIndex("placementId"));
                    int month = cursor.getInt(cursor.getColumnIndex("month"));
                    int day = cursor.getInt(cursor.getColumnIndex("day"));
                    int hour = cursor.getInt(cursor.getColumnIndex("hour"));
                    long tameStamp = cursor.getLong(cursor.getColumnIndex("tameStamp"));
                    entity = new FreEntity(channelId,tbPlacementId,placementId,month,day,hour,tameStamp);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return entity;
    }


    /**
     * Set only in init. The fixed-width pattern "yyyy-MM-dd HH:mm:ss" places the month at
     * characters 5–6, the day at 8–9 and the hour at 11–12, which the substring calls below rely
     * on.
     */
    SimpleDateFormat dateFormat;

    public String formatMonth(Date date){
        // Keeps the leading zero, so a single-digit month comes out as two characters, for example
        // "03".
        return dateFormat.format(date).substring(5, 7);
    }
    public String formatDay(Date date){
        return dateFormat.format(date).substring(8, 10);
    }
    public String formatHour(Date date){
        return dateFormat.format(date).substring(11, 13);
    }

    /**
     * 查询一天中的所有数据
     */
    public List<FreEntity> queryByDay(String id,int stream)  {
        // A stream of 0 filters by placementId; any other value filters by tbPlacementId.
        String idType;
        Date date = new Date();
        List<FreEntity> list = new ArrayList<FreEntity>();
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            if(stream == 0){
                idType = "placementId";
            }else{
                idType = "tbPlacementId";
            }
            // Filters on the current month and day only. Rows from the same month and day of
            // another year would match, but init normally removes rows from other days.
            cursor = database.query("table_frequency", null,
                    idType+" = ? and month = ? and day = ?",
                    new String[]{id, formatMonth(date), formatDay(date)},
                    null, null, null);

            while (cursor.moveToNext()) {
                int channelId = cursor.getInt(cursor.getColumnIndex("channelId"));
                String tbPlacementId = cursor.getString(cursor.getColumnIndex("tbPlacementId"));
                String placementId = cursor.getString(cursor.getColumnIndex("placementId"));
                int month = cursor.getInt(cursor.getColumnIndex("month"));
                int day = cursor.getInt(cursor.getColumnIndex("day"));
                int hour = cursor.getInt(cursor.getColumnIndex("hour"));
                long tameStamp = cursor.getLong(cursor.getColumnIndex("tameStamp"));
                FreEntity entity = new FreEntity(channelId,tbPlacementId,placementId,month,day,hour,tameStamp);
                list.add(entity);
            }
            // 关闭Cursor
            cursor.close();
        } catch (Throwable e) {
            // Any error, including calling this before init, yields the list built so far, which
            // is usually empty.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return list;
    }

    /**
     * 查询所有的数据
     */
    public List<FreEntity> queryAll()  {
        List<FreEntity> list = new ArrayList<FreEntity>();
        Cursor cursor = null;
        try {
            // 获取数据库对象
            database = dbHelper.getReadableDatabase();
            // 查询所有数据放入 Cursor 中
            cursor = database.rawQuery("select * from table_frequency", null);

            while (cursor.moveToNext()) {
                int channelId = cursor.getInt(cursor.getColumnIndex("channelId"));
                String tbPlacementId = cursor.getString(cursor.getColumnIndex("tbPlacementId"));
                String placementId = cursor.getString(cursor.getColumnIndex("placementId"));
                int month = cursor.getInt(cursor.getColumnIndex("month"));
                int day = cursor.getInt(cursor.getColumnIndex("day"));
                int hour = cursor.getInt(cursor.getColumnIndex("hour"));
                long tameStamp = cursor.getLong(cursor.getColumnIndex("tameStamp"));
                FreEntity entity = new FreEntity(channelId,tbPlacementId,placementId,month,day,hour,tameStamp);
                list.add(entity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return list;
    }

    /**
     *初始化
     */
    public void init(Context context){
        dbHelper = new FrequencyDbHelper(context);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        deleteOtherDays(formatMonth(new Date()),formatDay(new Date()));
    }

    /**
     * 查询一小时中的所有数据
     */
    public List<FreEntity> queryByHour(String id,int stream)  {
        String idType;
        Date date2 = new Date();
        List<FreEntity> list = new ArrayList<FreEntity>();
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            if(stream == 0){
                idType = "placementId";
            }else{
                idType = "tbPlacementId";
            }
            cursor = database.query("table_frequency", null,
                    idType+" = ? and month = ? and day = ? and hour = ?",
                    new String[]{id,formatMonth(date2),formatDay(date2),formatHour(date2)},
                    null, null, null);

            while (cursor.moveToNext()) {
                int channelId = cursor.getInt(cursor.getColumnIndex("channelId"));
                String tbPlacementId = cursor.getString(cursor.getColumnIndex("tbPlacementId"));
                String placementId = cursor.getString(cursor.getColumnIndex("placementId"));
                int month = cursor.getInt(cursor.getColumnIndex("month"));
                int day = cursor.getInt(cursor.getColumnIndex("day"));
                int hour = cursor.getInt(cursor.getColumnIndex("hour"));
                long tameStamp = cursor.getLong(cursor.getColumnIndex("tameStamp"));
                FreEntity entity = new FreEntity(channelId,tbPlacementId,placementId,month,day,hour,tameStamp);
                list.add(entity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return list;
    }

    /**
     *填写广告展示数据
     */
    public void recordExposure(FreEntity entity)  {
        try {
            // One Date supplies the month, day and hour, so all three describe the same moment
            // even if the clock rolls over during the call.
            Date date2 = new Date();
            // Converts milliseconds to whole seconds by integer division; for example 12,345 ms
            // gives 12.
            entity.setTameStamp(System.currentTimeMillis()/1000);
            entity.setMonth(WMBidUtil.parseInt(formatMonth(date2)));
            entity.setDay(WMBidUtil.parseInt(formatDay(date2)));
            entity.setHour(WMBidUtil.parseInt(formatHour(date2)));
            // Overwrites any caller-supplied time fields on the entity; only its channel and
            // placement IDs are kept as given.
            database = dbHelper.getWritableDatabase();
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
            long insert = database.insert("table_frequency", null, toContentValues(entity));
            if(insert != 0){
                WMLogUtil.d(WMLogUtil.TAG, "-------------insert exposed success------------");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     *删除其它天的数据
     */
    public void deleteOtherDays(String month,String day)  {
        try {
            // 获取数据库对象
            database = dbHelper.getWritableDatabase();
            // A row survives only when both its month and its day match the values passed in. A
            // row from the same day number but a different month is deleted; one from the same
            // month and day of another year is kept.
            int delete = database.delete("table_frequency", "month != ? or day != ?", new String[]{month,day});
            if(delete != 0){
                WMLogUtil.d(WMLogUtil.TAG, "-------------delete data success------------:" + month +":" + day);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }

    }

}
