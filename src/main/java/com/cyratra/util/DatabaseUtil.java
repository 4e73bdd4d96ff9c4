/*
 * Keeps the RS485 settings as key, value and remark rows in a SQLite table seeded from the list
 * Default.getCmdMap supplies. The helper writes those defaults only when it creates the table, at
 * first use or after a version change drops it, so stored values persist until then. Reads pair
 * stored values with remarks taken freshly from Default, and updataRemrks pushes current default
 * remarks back onto matching keys. The static dataList and settings are shared by helper and instance
 * methods and reassigned on each use.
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

/**
 * 数据库
 */
public class DatabaseUtil
{
	private static List<ContentValues> dataList;
	private static Default settings ;
	
	private static DatabaseUtil databaseUtil = null;
	
	public final static String ID = "_id";
	public final static String SETTINGS_KEY = "settings_key";
	public final static String SETTINGS_VALUE = "settings_value";
	public final static String SETTINGS_REMARKS = "settings_remarks";

	
	private static final String DATABASE_NAME = "settings_info.db";
	private static final int DATABASE_VERSION = 10;
	private static final String DATABASE_TABLE_NAME = "rt485_settings";
	/**
	 * settings_value is unique, which is why updataById checks hasValue before writing.
	 */
	private static final String SETTINGS_TABLE = "create table "+ DATABASE_TABLE_NAME + "(" 
													+ ID + " integer primary key, "
													+ SETTINGS_KEY + " text unique, "
													+ SETTINGS_VALUE + " text unique, "
													+ SETTINGS_REMARKS + " text);";
	
	private final Context mContext;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			// Sets the shared settings that loadSettings reads in onCreate, so it runs before
			// getWritableDatabase can trigger creation.
			settings = new Default(context);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(SETTINGS_TABLE);
			loadSettings(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{

			// A version change discards every stored value and reseeds from the defaults.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_NAME);
			onCreate(db);
		}
		/**
		 * Inserts in list order into an empty table, so with no insert failing, row _id k holds
		 * list entry k-1; query relies on that mapping.
		 */
		private void loadSettings(SQLiteDatabase db) {
			dataList = settings.getCmdMap();
			int size = dataList.size();
			for (int i = 0; i < size; i++) {
				ContentValues cv = dataList.get(i);
				db.insert(DATABASE_TABLE_NAME, null, cv);
			}
		}
	}

	private DatabaseUtil(Context ctx) {
		this.mContext = ctx;
		mDbHelper = new DatabaseHelper(mContext);
		mDb = mDbHelper.getWritableDatabase();
	}

	public static DatabaseUtil getDatabaseUtil(Context ctx) {
		databaseUtil = new DatabaseUtil(ctx);

		return databaseUtil;
	}
	/**
	 * Returns an empty string when the key is absent.
	 */
	public String queryCmdByKey(String key)
	{
		Cursor cursor = mDb.query(DATABASE_TABLE_NAME, new String[] { SETTINGS_KEY, SETTINGS_VALUE,
				SETTINGS_REMARKS }, SETTINGS_KEY + "=?", 
				new String[]{ key }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			String value = cursor.getString(cursor.getColumnIndexOrThrow(SETTINGS_VALUE));
			cursor.close();
			return value;
		} else {
			cursor.close();
			return "";
		}
	}
	public boolean hasValue(String cmd) {
		Cursor cursor = mDb.query(DATABASE_TABLE_NAME, new String[] { SETTINGS_KEY,
				SETTINGS_VALUE, SETTINGS_REMARKS }, SETTINGS_VALUE + " = ?",
				new String[] { cmd }, null, null, null);

		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;

	}
	/**
	 * Refuses a cmd whose upper-cased form hasValue finds and otherwise writes it upper-cased
	 * to the row with this _id; "ab12" is saved as "AB12".
	 */
	public boolean updataById(int id, String cmd) {
		if (hasValue(cmd.toUpperCase())) {
			return false;
		}
		ContentValues cv = new ContentValues();
		cv.put(SETTINGS_VALUE, cmd.toUpperCase());

		String[] args = { String.valueOf(id) };
		int result = mDb.update(DATABASE_TABLE_NAME, cv, ID + " = ?", args);
		if (result >= 0) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Remarks come from a fresh Default list, not the table: the row with _id 3 takes list index
	 * 2, and an _id past the list size throws IndexOutOfBoundsException.
	 */
	public List<Map<String, String>> query()
	{
		settings = new Default(mContext);
		dataList = settings.getCmdMap();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = mDb.query(DATABASE_TABLE_NAME, new String[] { SETTINGS_VALUE,
				SETTINGS_REMARKS, ID }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex(ID));
			String value = cursor.getString(cursor
					.getColumnIndex(SETTINGS_VALUE));
			Map<String, String> map = new HashMap<String, String>();
			map.put(SETTINGS_VALUE, value);
			map.put(SETTINGS_REMARKS,
					String.valueOf(dataList.get(id - 1).get(SETTINGS_REMARKS)));
			list.add(map);
		}
		cursor.close();

		return list;
	}

	/**
	 * Reads the R.string field of that name by reflection and returns its int resource id as
	 * decimal text, not the string it names; an unknown name gives "". The field is static, so the
	 * receiver passed to get is ignored.
	 */
	public String getClassFieldValue(String field) {
		Class<R.string> ownerClass = R.string.class;
		Field field2;
		try {
			field2 = ownerClass.getDeclaredField(field);
			return String.valueOf(field2.get(this));
		} catch (NoSuchFieldException e) {
			System.out.println(e);
		} catch (SecurityException e) {
		} catch (IllegalAccessException e) {
		}
		return "";
	}
	public void close()
	{
		mDbHelper.close();
	}
	
	/**
	 * Writes each current default entry's remark onto the row with the same settings_key, leaving
	 * its value; keys absent from the table are not inserted.
	 */
	public synchronized void updataRemrks()
	{
		settings = new Default(mContext);
		List<ContentValues> list = settings.getCmdMap();
		int size = list.size();
		for(int i = 0; i < size; i++)
		{
			ContentValues cv = new ContentValues();
			cv.put(SETTINGS_REMARKS, list.get(i).getAsString(SETTINGS_REMARKS));
			mDb.update(DATABASE_TABLE_NAME,cv,SETTINGS_KEY +" = ?",new String[]{String.valueOf(list.get(i).get(SETTINGS_KEY))});
		}
	}
}
