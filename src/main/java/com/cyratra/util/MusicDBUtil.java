/*
 * Stores devices in a single SQLite table of the music_info.db database, each row holding a unique
 * flag, a name and a mode. The constructor opens a writable database through the inner
 * SQLiteOpenHelper, and every query, insert, update and delete then runs on that one handle until
 * close() closes the helper. Both the flag and the name columns are declared unique, and the
 * isRepeat checks let callers test for a clash before inserting or renaming. Methods returning a
 * Cursor leave closing it to the caller.
 */
package com.cyratra.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MusicDBUtil {
	public static final String ID = "_id";
	public static final String DEVICE_UNIQUE_FLAG = "device_unique_flag";// 设备独一无二的ID标志
	public static final String DEVICE_NAME = "device_name";// 设备名称
	public static final String DEVICE_MODE = "device_mode";// 设备mode
	/** 数据库名、版本和表名 */
	private final String DATABASE_NAME = "music_info.db";
	private final int DATABASE_VERSION = 1;
	private final String DATABASE_TABLE_DEVICE = "table_YZ_device";

	private static MusicDBUtil databaseUtil = null;
	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;
	private final Context mContext;

	/**
	 * The unique constraints on flag and name make an insert of a duplicate of either fail.
	 */
	private final String DEVICE_TABLE = "create table " + DATABASE_TABLE_DEVICE + "(" + ID
			+ " integer primary key, " + DEVICE_UNIQUE_FLAG + " text unique, " + DEVICE_NAME + " text unique"
			+ " ," + DEVICE_MODE + " text  );";

	private class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file does not exist yet.
			db.execSQL(DEVICE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_DEVICE);
			onCreate(db);
		}
	}

	private MusicDBUtil(Context ctx) {
		this.mContext = ctx;
		mDbHelper = new DatabaseHelper(mContext);
		mDb = mDbHelper.getWritableDatabase();

	}

	public static MusicDBUtil getDatabaseUtil(Context ctx) {
		// Every call builds a new instance with its own helper and open database, replacing the
		// static reference rather than reusing it.
		databaseUtil = new MusicDBUtil(ctx);
		return databaseUtil;
	}

	/**
	 * 返回设备id在列表中的位置，不存在时返回-1
	 */
	public int queryPositionByUniqueFlag(String uniqueFlag) {
		// Position counts rows in the order the unfiltered query returns them, matching the order
		// of queryYZDevice's cursor; for example, a flag found in the third row gives 2.
		int position = 0;
		Cursor cursor = mDb.query(DATABASE_TABLE_DEVICE, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			// uniqueFlag must be non-null, since equals is called on it.
			if (uniqueFlag.equals(cursor.getString(cursor.getColumnIndex(DEVICE_UNIQUE_FLAG)))) {
				cursor.close();
				return position;
			}
			position += 1;
		}
		cursor.close();
		return -1;
	}

	/**
	 * 判断设备id是否与其他记录重复
	 */
	public boolean isRepeatForUniqueFlag_update(int id, String unique_flag) {
		Cursor curson = mDb.query(DATABASE_TABLE_DEVICE, null, DEVICE_UNIQUE_FLAG + " = ?",
				new String[] { unique_flag }, null, null, null);
		// More than one match counts as a clash and zero matches as none; a single match is a
		// clash only when its _id differs from id, so keeping a row's own value returns false.
		if (curson.getCount() > 1) {
			curson.close();
			return true;
		} else if (curson.getCount() == 0) {
			curson.close();
			return false;
		}
		curson.moveToFirst();
		int current_id = curson.getInt(curson.getColumnIndex(ID));
		curson.close();
		if (current_id == id) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 判断设备名称是否与其他记录重复
	 */
	public boolean isRepeatForDeviceName_update(int id, String device_name) {
		Cursor curson = mDb.query(DATABASE_TABLE_DEVICE, null, DEVICE_NAME + " = ?", new String[] { device_name },
				null, null, null);

		// Same rule as isRepeatForUniqueFlag_update but on the name column: a single match is
		// allowed only if its _id equals id.
		if (curson.getCount() > 1) {
			curson.close();
			return true;
		} else if (curson.getCount() == 0) {
			curson.close();
			return false;
		}
		curson.moveToFirst();
		int current_id = curson.getInt(curson.getColumnIndex(ID));
		curson.close();
		if (current_id == id) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 根据id 获取 设备ID
	 */
	public String queryUniqueFlagByid(int id) {
		Cursor cursor = mDb.query(DATABASE_TABLE_DEVICE, new String[] { ID, DEVICE_UNIQUE_FLAG, DEVICE_NAME },
				ID + " = ?", new String[] { String.valueOf(id) }, null, null, null);
		// Returns an empty string rather than null when no row has that _id.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			String unique_flag = cursor.getString(cursor.getColumnIndex(DEVICE_UNIQUE_FLAG));
			cursor.close();
			return unique_flag;
		} else {
			cursor.close();
			return "";
		}
	}

	/**
	 * 根据id查询设备
	 */
	public Cursor queryDeviceByid(String id) {
		return mDb.query(DATABASE_TABLE_DEVICE, null, ID + " = ?", new String[] { id }, null, null, null);
	}

	/**
	 * 判断设备名称是否已存在
	 */
	public boolean isRepeatForDeviceName(String device_name) {
		Cursor curson = mDb.query(DATABASE_TABLE_DEVICE, null, DEVICE_NAME + " = ?", new String[] { device_name },
				null, null, null);
		// Unlike the _update variants, any existing match counts, which suits a check before
		// inserting a new row.
		boolean repeat = curson.getCount() > 0;
		curson.close();
		if (repeat) {

			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断设备id是否存在
	 */
	public boolean isRepeatForUniqueFlag(String unique_flag) {
		Cursor curson = mDb.query(DATABASE_TABLE_DEVICE, null, DEVICE_UNIQUE_FLAG + " = ?", new String[] { unique_flag },
				null, null, null);
		boolean repeat = curson.getCount() > 0;
		curson.close();
		if (repeat) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据设备id 删除 设备
	 */
	public boolean deleteDevice(String unique_flag) {
		mDb.delete(DATABASE_TABLE_DEVICE, DEVICE_UNIQUE_FLAG + " = ?", new String[] { unique_flag });
		// Returns true whatever number of rows was deleted, including none.
		return true;
	}

	/**
	 * 查询所有设备
	 */
	public Cursor queryYZDevice() {
		return mDb.query(DATABASE_TABLE_DEVICE, null, null, null, null, null, null);
	}

	/**
	 * 保存设备
	 */
	public boolean saveDevice(String unique_flag, String device_name, String devicemode) {
		ContentValues cv = new ContentValues();
		cv.put(DEVICE_UNIQUE_FLAG, unique_flag);
		cv.put(DEVICE_NAME, device_name);
		cv.put(DEVICE_MODE, devicemode);
		// insert returns -1 on failure, such as a duplicate flag or name, so false means the row
		// was not stored.
		return mDb.insert(DATABASE_TABLE_DEVICE, null, cv) != -1;
	}


	/**
	 * 根据设备id 更新 设备名称
	 */
	public boolean updateDeviceById(String unique_flag, String new_device_des) {
		ContentValues cv = new ContentValues();
		cv.put(DEVICE_NAME, new_device_des);
		mDb.update(DATABASE_TABLE_DEVICE, cv, DEVICE_UNIQUE_FLAG + " = ?", new String[] { unique_flag });
		// The row count from update is ignored, so true is returned even when no row has that
		// flag.
		return true;
	}

	public boolean updateDeviceByName(String name, String uniqueID) {
		ContentValues cv = new ContentValues();
		cv.put(DEVICE_UNIQUE_FLAG, uniqueID);
		// Changes the flag of the row with that name, and returns true whatever the outcome.
		mDb.update(DATABASE_TABLE_DEVICE, cv, DEVICE_NAME + " = ?", new String[] { name });
		return true;
	}

	/**
	 * 关闭数据
	 */
	public void close() {
		// Closing the helper closes mDb, so this instance cannot be used afterwards.
		mDbHelper.close();
	}

}
