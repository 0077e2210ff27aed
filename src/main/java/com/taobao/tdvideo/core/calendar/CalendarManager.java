/*
 * Adds a reminder-bearing event to the device calendar through the Android calendar content
 * provider. addEventFromJson turns a JSON request into a CalendarEvent and hands it to addEvent.
 * addEvent first gets a calendar id from ensureCalendarId, which queries the calendars table and
 * creates a calendar when the query finds none. It then inserts the event row, and finally a
 * reminder row tied to the new event id. Each step stops on failure, but only the reminder step
 * and the JSON path show the user a failure toast.
 */
package com.taobao.tdvideo.core.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tdvideo.core.model.DataModel;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.ToastUtils;

import java.util.TimeZone;

public class CalendarManager {

    /**
     * Raw content URIs on the com.android.calendar authority, pointing at the calendars, events
     * and reminders tables that CalendarContract also exposes.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";

    private static String calendarName = "TaoBaoDaXue";//要创建的日历名
    private static String ownerAccount = "taobaodaxue";//所有者账户
    /**
     * The same value goes into the ACCOUNT_TYPE column and into the ACCOUNT_TYPE query parameter
     * of the insert URI in createCalendar.
     */
    private static String accountType = "calender.taobaodaxue";
    private static String accountDisplayName = "淘宝大学";//账户显示名称

    /**
     * 查询日历id
     */
    private static int queryCalendarId(Context context) {
        // The query has no selection or sort order, so the result is the _ID of whatever row the
        // provider lists first; a null cursor or an empty table yields -1.
        Cursor calCursor = context.getContentResolver().query(Uri.parse(calendarsUri), null,
                null, null, null);
        // 解析游标中数据
        if (calCursor == null) {
            return -1;
        }
        // The finally block closes the cursor on both the early return and the fall-through path.
        try {
            if (calCursor.getCount() > 0) {
                calCursor.moveToFirst();
                return calCursor.getInt(calCursor.getColumnIndex(CalendarContract.Calendars._ID));//计划的id
            }
        } finally {
            if (calCursor != null) {
                calCursor.close();
            }

        }
        // 没有获取到id
        return -1;
    }

    /**
     * 创建计划任务
     */
    private static long createCalendar(Context context) {
        // The calendar's own time zone is the device default at the moment of creation.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, ownerAccount);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, ownerAccount);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        Uri calendarUri = Uri.parse(calendarsUri);
        // The calendars table accepts inserts only from a sync adapter, so the URI carries
        // CALLER_IS_SYNCADAPTER=true together with the account name and type of the new row.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ownerAccount)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        // parseId reads the numeric last path segment of the returned row URI; a null result,
        // meaning the insert was rejected, maps to -1.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 检测日历表 确保日历表存在
     */
    private static int ensureCalendarId(Context context) {
        // 检测日历表 没有则创建
        int id = queryCalendarId(context);
        // Any negative id means no calendar was found. After a successful creation, the id is read
        // again through queryCalendarId rather than taken from createCalendar's return value, so
        // the result is whatever that query lists first.
        if (id < 0) {
            // 未创建 新创建个
            long calendarId = createCalendar(context);
            if (calendarId < 0) {
                return -1;
            } else {
                // 获取计划的id
                id = queryCalendarId(context);
            }
        }
        return id;
    }

    /**
     * 添加日程
     */
    public static void addEvent(Context context, CalendarEvent event) {
        // A null event returns silently, with neither a log line nor a toast.
        if (event == null) {
            return;
        }
        // 首先查看当前的日历表，获取其id，若为空则会创建一个计划，若不为空则直接获取即可
        int calId = ensureCalendarId(context);
        if (calId < 0) {
            // This failure and the event-insert failure below are only logged; no toast is shown.
            Log.d("tag", "添加失败！");
            return;
        }
        ContentValues eventValues = new ContentValues();
        eventValues.put(CalendarContract.Events.CALENDAR_ID, calId);
        if (event.getTitle() != null) {
            eventValues.put(CalendarContract.Events.TITLE, event.getTitle());
        }
        if (event.getDescription() != null) {
            eventValues.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        }
        eventValues.put(CalendarContract.Events.DTSTART, event.getStart());
        eventValues.put(CalendarContract.Events.DTEND, event.getEnd());
        eventValues.put(CalendarContract.Events.HAS_ALARM, event.isHasAlarm());
        // The event time zone is fixed to Asia/Shanghai, independent of the device default used
        // for the calendar itself.
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
        // 1 is the value of Events.STATUS_CONFIRMED.
        eventValues.put(CalendarContract.Events.STATUS, 1);

        // 插入
        Uri eventUri = context.getContentResolver().insert(Uri.parse(eventsUri), eventValues);
        if (eventUri == null) {
            Log.d("tag", "添加失败！");
            return;
        }
        // The id is needed because the reminder row links to its event only through EVENT_ID.
        long eventId = ContentUris.parseId(eventUri);

        // 设置提醒事件
        ContentValues reminderValues = new ContentValues();
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
        // MINUTES is how long before DTSTART the alert fires; for example, 30 raises the alert
        // half an hour before the start.
        reminderValues.put(CalendarContract.Reminders.MINUTES, event.getReminderMinutes());
        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri result = context.getContentResolver().insert(Uri.parse(remindersUri), reminderValues);

        // The event row is already stored at this point. If the reminder failed, the event is
        // removed again before the user sees the failure toast.
        if (result == null) {
            context.getContentResolver().delete(eventUri, null, null);
            Log.d("tag", "添加失败！");
            ToastUtils.show(context,"添加失败～");
        } else {
            // A null or empty successStr falls back to the default success text.
            ToastUtils.show(context, TextUtils.isEmpty(event.getSuccessStr()) ? "添加到日历成功～" : event.getSuccessStr());
        }
    }

    public static void addEventFromJson(Context context, JSONObject param){
        try {
            // A null or empty object returns without any toast.
            if (param == null || param.size() == 0){
                return;
            }

            CalendarEvent event = new CalendarEvent();

            String title = param.getString("title");
            String startDate = param.getString("startDate");
            String endDate = param.getString("endDate");
            // getLong returns a boxed Long, so a missing alarmMin unboxes null and throws. The
            // catch below then shows the failure toast, as it does for any exception from parsing
            // or from addEvent.
            long alarmMin = param.getLong("alarmMin");
            String note = param.getString("note");
            String successStr = param.getString("successStr");

            // Start and end come straight from GlobalUtils.parseDate; nothing here checks that end
            // follows start.
            long start = GlobalUtils.parseDate(startDate);
            long end = GlobalUtils.parseDate(endDate);

            // Each setter returns the same CalendarEvent, which lets all fields be set in one
            // chain. hasAlarm is always true on this path.
            event.setTitle(title)
                 .setStart(start)
                 .setEnd(end)
                 .setDescription(note)
                 .setHasAlarm(true)
                 .setReminderMinutes(alarmMin)
                 .setSuccessStr(successStr);

            addEvent(context,event);
        }
        catch (Exception e){
            e.printStackTrace();
            ToastUtils.show(context,"添加失败～");
        }
    }

    /**
     * Mutable holder for one event as addEvent reads it. start and end go to DTSTART and DTEND, a
     * null title or description is left out of the row, and a non-empty successStr replaces the
     * default success toast text.
     */
    public static class CalendarEvent extends DataModel {
        private long start;
        private long end;
        private String title;
        private String description;
        private boolean hasAlarm;
        private long reminderMinutes;
        private String successStr;

        public long getStart() {
            return start;
        }
        public CalendarEvent setStart(long start) {
            this.start = start;
            return this;
        }
        public long getEnd() {
            return end;
        }
        public CalendarEvent setEnd(long end) {
            this.end = end;
            return this;
        }
        public String getTitle() {
            return title;
        }
        public CalendarEvent setTitle(String title) {
            this.title = title;
            return this;
        }
        public String getDescription() {
            return description;
        }
        public CalendarEvent setDescription(String description) {
            this.description = description;
            return this;
        }
        public boolean isHasAlarm() {
            return hasAlarm;
        }
        public CalendarEvent setHasAlarm(boolean hasAlarm) {
            this.hasAlarm = hasAlarm;
            return this;
        }
        public long getReminderMinutes() {
            return reminderMinutes;
        }
        public CalendarEvent setReminderMinutes(long reminderMinutes) {
            this.reminderMinutes = reminderMinutes;
            return this;
        }
        public String getSuccessStr() {
            return successStr;
        }
        public CalendarEvent setSuccessStr(String successStr) {
            this.successStr = successStr;
            return this;
        }
    }
}
