/*
 * SQLite store of RS485 settings, where each row pairs a key with a command value and a remark.
 * Rows are seeded from Default.getCmdMap when the database is created or upgraded. Values are
 * unique so no two settings share a command, and updataById rejects a value already present. query
 * takes values from the table and remarks from a fresh Default list, matched by _id. The static
 * settings and dataList fields are shared by all instances and replaced whenever a helper is built
 * or query runs.
 */
package com.cyratra.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyratra.newrs485settings.R;
import com.cyratra.rs485settings.Default;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBUtil {

	private static final String DATABASE_NAME = "settings_info.db";
	/**
	 * Raising this version runs onUpgrade, which drops the table and reseeds it from Default,
	 * discarding stored values.
	 */
	private static final int DATABASE_VERSION = 10;
	public static final String ID = "_id";
	public static final String SETTINGS_KEY = "settings_key";
	public static final String SETTINGS_VALUE = "settings_value";
	public static final String SETTINGS_REMARKS = "settings_remarks";

	private static Default settings;

	private final Context mContext;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static DBUtil databaseUtil = null;

	private DBUtil(Context ctx) {
		this.mContext = ctx;
		mDbHelper = new DatabaseHelper(mContext);
		mDb = mDbHelper.getWritableDatabase();
	}

	public static DBUtil getDatabaseUtil(Context ctx) {
		databaseUtil = new DBUtil(ctx);
		return databaseUtil;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			// Must be set before getWritableDatabase can trigger onCreate, because loadSettings
			// reads it.
			settings = new Default(context);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(SETTINGS_TABLE);
			loadSettings(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_NAME);

			onCreate(db);
		}

		/**
		 * Inserts in list order into an empty table, so row _id n comes from list index n-1; query
		 * relies on this.
		 */
		private void loadSettings(SQLiteDatabase db) {
			dataList = settings.getCmdMap();
			int size = dataList.size();
			for (int index = 0; index < size; index++) {
				ContentValues cv = dataList.get(index);
				db.insert(DATABASE_TABLE_NAME, null, cv);
			}
		}
	}

	private static final String DATABASE_TABLE_NAME = "rt485_settings";
	/**
	 * Because both key and value are unique, a seed entry whose value repeats an earlier one makes
	 * insert return -1 and is left out.
	 */
	private static final String SETTINGS_TABLE = "create table "
			+ DATABASE_TABLE_NAME + "(" + ID
			+ " integer primary key, " + SETTINGS_KEY + " text unique, "
			+ SETTINGS_VALUE + " text unique, " + SETTINGS_REMARKS
			+ " text" + ");";

	/**
	 * Returns "" when the key is not stored; the cursor is closed on both paths.
	 */
	public String queryCmdByKey(String key) {
		Cursor cursor = mDb.query(DATABASE_TABLE_NAME, new String[] {
				SETTINGS_KEY, SETTINGS_VALUE,
				SETTINGS_REMARKS,}, SETTINGS_KEY + "=?",
				new String[] { key }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			String settings_value = cursor.getString(cursor
					.getColumnIndexOrThrow(SETTINGS_VALUE));
			cursor.close();
			return settings_value;
		} else {
			cursor.close();
			return "";
		}
	}

	/**
	 * True when any row already holds exactly this value text.
	 */
	public boolean hasValue(String value) {
		boolean found = false;
		Cursor cursor = mDb.query(DATABASE_TABLE_NAME, new String[] {
				SETTINGS_KEY, SETTINGS_VALUE,
				SETTINGS_REMARKS,}, SETTINGS_VALUE + " = ?",
				new String[] { value }, null, null, null);
		if(cursor.getCount() > 0){
			found = true;
			cursor.close();
		}else{
			cursor.close();
			found = false;
		}
		return found;
	}

	/**
	 * Rejects a value whose upper-cased form is already present, then stores it upper-cased on the
	 * row with the given _id.
	 */
	public boolean updataById(int id, String value) {
		if (hasValue(value.toUpperCase())) {
			return false;
		}
		ContentValues cv = new ContentValues();
		cv.put(SETTINGS_VALUE, value.toUpperCase());
		String arg[] = { String.valueOf(id)};
		int result = mDb.update(DATABASE_TABLE_NAME, cv, ID + " = ?", arg);
		if (result < 0) {
			return false;
		} else {
			return true;
		}
	}

	private static List<ContentValues> dataList;

	/**
	 * Remarks come from the current Default list rather than the table, so _id 1 takes its remark
	 * from dataList.get(0).
	 */
	public List<Map<String, String>> query() {
		settings = new Default(mContext);
		dataList = settings.getCmdMap();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = mDb.query(DATABASE_TABLE_NAME, new String[] {
				SETTINGS_VALUE, SETTINGS_REMARKS,
				ID }, null, null,null, null, null);
		while (cursor.moveToNext()) {
			int index = cursor.getInt(cursor.getColumnIndex(ID));
			String value = cursor.getString(cursor
					.getColumnIndex(SETTINGS_VALUE));
			Map<String, String> map = new HashMap<String, String>();
			map.put(SETTINGS_VALUE, value);
			map.put(SETTINGS_REMARKS,
					 String.valueOf(dataList.get(index - 1).get(SETTINGS_REMARKS)));
			list.add(map);
		}
		cursor.close();
		return list;
	}

	/**
	 * Uses reflection to read the R.string field with the given name and returns its resource id
	 * as decimal text. get ignores the receiver for a static field. An unknown name is printed and
	 * gives "".
	 */
	public String getClassFieldValue(String field) {
		String result = "";
		Class<?> ownerClass = R.string.class;
		try {
			Field stringField = ownerClass.getDeclaredField(field);
			result = String.valueOf(stringField.get(this));
		} catch (NoSuchFieldException e) {
			System.out.println(e);
		} catch (SecurityException e) {
		} catch (IllegalAccessException e) {
		}
		return result;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Writes each Default entry's remark back onto the row with the same key, leaving the stored
	 * value. synchronized locks only this instance, and getDatabaseUtil hands out a new one each
	 * call.
	 */
	public synchronized void updataRemrks() {

		settings = new Default(mContext);
		List<ContentValues> list = settings.getCmdMap();
		int size = list.size();
		for (int i = 0; i < size; i++) {

			ContentValues cv = new ContentValues();
			String settings_key = String.valueOf(list.get(i).get(SETTINGS_KEY));
			cv.put(SETTINGS_REMARKS, list.get(i).getAsString(SETTINGS_REMARKS));

			mDb.update(DATABASE_TABLE_NAME, cv, SETTINGS_KEY + " = ?",
					new String[] { settings_key });
		}

	}
}
