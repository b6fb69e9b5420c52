/*
 * Keeps one SQLite database of three tables behind small insert, lookup-by-id and delete calls.
 * Each lookup opens the database through the helper and closes its cursor before returning. The
 * sign-in row and the punch row are read back by id, as CustomAdapter does with getKeyToken(1). A
 * punch row stays until removeId empties the table, and getPunchTime can be compared with punchDay
 * of the current date.
 */
package com.brivezo.ausalestracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivezo.ausalestracker.ResponseModel.User;
import com.brivezo.ausalestracker.controller.Notification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Local store: the signed-in user with its token (salesmanager), today's office punch (punch) and
 * the notifications. Rows use plain INTEGER PRIMARY KEY ids, so a row stored into an emptied
 * table is id 1 again.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * onUpgrade is empty, so raising this number runs it without changing any table.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "salestracker";
    private static final String TABLE_SALESMANAGER = "salesmanager";
    private static final String TABLE_PUNCH = "punch";
    private static final String TABLE_NOTIFICATION = "notification";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names here must match the keys used by the put calls and the getColumnIndex reads
        // below.
        db.execSQL("CREATE TABLE " + TABLE_SALESMANAGER + " (id INTEGER PRIMARY KEY, token TEXT, employeeId TEXT,"
                + " fullName TEXT, emailId TEXT, mobileNo TEXT, gender TEXT, officeRegion TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_PUNCH + " (id INTEGER PRIMARY KEY, punchId TEXT, startDateTime TEXT, day INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATION + " (id INTEGER PRIMARY KEY, title TEXT, message TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Appends a row without clearing the table first. The first insert into an empty table gets id
     * 1, which getKeyToken(1) and getUser(1) read; a second insert gets id 2.
     */
    public void addToken(User user, String token) {
        ContentValues values = new ContentValues();
        values.put("token", token);
        values.put("employeeId", user.getEmployeeId());
        values.put("fullName", user.getFullName());
        values.put("emailId", user.getEmailId());
        values.put("mobileNo", user.getMobileNo());
        values.put("gender", user.getGender());
        values.put("officeRegion", user.getOfficeRegion());
        getWritableDatabase().insert(TABLE_SALESMANAGER, null, values);
    }

    /**
     * Returns null when no row has this id.
     */
    public String getKeyToken(int id) {
        return getString(TABLE_SALESMANAGER, "token", id);
    }

    /**
     * Rebuilds a User from the six profile columns, passed in the constructor's order; the token
     * is not included. Returns null when the id has no row.
     */
    public User getUser(int id) {
        Cursor cursor = getReadableDatabase().query(TABLE_SALESMANAGER, null, "id=?",
                new String[]{String.valueOf(id)}, null, null, null);
        User user = null;
        if (cursor.moveToFirst()) {
            user = new User(cursor.getString(cursor.getColumnIndex("employeeId")), cursor.getString(cursor.getColumnIndex("fullName")),
                    cursor.getString(cursor.getColumnIndex("emailId")), cursor.getString(cursor.getColumnIndex("mobileNo")),
                    cursor.getString(cursor.getColumnIndex("gender")), cursor.getString(cursor.getColumnIndex("officeRegion")));
        }
        cursor.close();
        return user;
    }

    /**
     * day is expected in punchDay form, so that getPunchTime can later compare it with a punchDay
     * value.
     */
    public void addPunchId(String punchId, String startDateTime, int day) {
        ContentValues values = new ContentValues();
        values.put("punchId", punchId);
        values.put("startDateTime", startDateTime);
        values.put("day", day);
        getWritableDatabase().insert(TABLE_PUNCH, null, values);
    }

    public String getPunchId(int id) {
        return getString(TABLE_PUNCH, "punchId", id);
    }

    /**
     * The date a punch is stored under: date as a yyyyMMdd number.
     */
    public static int punchDay(Date date) {
        // Four year digits, then two month and two day digits, so eight digits always fit an int
        // and a later day gives a larger number.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(date));
    }

    /**
     * The date the punch was stored on (see punchDay), or 0 when there is none.
     */
    public int getPunchTime(int id) {
        // The INTEGER column comes back from getString as decimal text, so it is parsed again. No
        // row gives null, and so 0.
        String day = getString(TABLE_PUNCH, "day", id);
        return day == null ? 0 : Integer.parseInt(day);
    }

    public void removeId() {
        // Deletes every punch row, so the next addPunchId gets id 1 again and getPunchId(1) finds
        // it.
        getWritableDatabase().delete(TABLE_PUNCH, null, null);
    }

    public ArrayList<Notification> getNotifications() {
        ArrayList<Notification> notifications = new ArrayList<>();
        // Ordered by id, which follows insertion order for ids given automatically. Only two
        // columns are asked for, so index 0 is the title and index 1 the message.
        Cursor cursor = getReadableDatabase().query(TABLE_NOTIFICATION, new String[]{"title", "message"},
                null, null, null, null, "id");
        while (cursor.moveToNext()) {
            notifications.add(new Notification(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return notifications;
    }

    /**
     * Single-column lookup shared by the getters: it returns the matching row's value as text, or
     * null when no row has the id. The cursor is closed in both cases.
     */
    private String getString(String table, String column, int id) {
        Cursor cursor = getReadableDatabase().query(table, new String[]{column}, "id=?",
                new String[]{String.valueOf(id)}, null, null, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }
}
