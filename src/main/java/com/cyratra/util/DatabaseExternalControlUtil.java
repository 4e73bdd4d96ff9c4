/*
 * Stores command groups and the command strings filed under them in two SQLite tables, with
 * insert, update, delete, lookup and duplicate checks over both. Commands link to a group through
 * the group's fun_group_id text, not its _id, so deleting a group first reads that text and then
 * removes the commands carrying it. The constructor opens a writable database at once, and every
 * method shares that handle until close() releases it through the helper. Only the group table
 * enforces uniqueness itself, so the isRepeat methods are the check callers run before command
 * saves and updates.
 */
package com.cyratra.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseExternalControlUtil
{
	/**
	 * getDatabaseUtil overwrites this on every call instead of returning an existing instance.
	 */
	private static DatabaseExternalControlUtil databaseUtil = null;
	
	public final static String ID = "_id";
	
	private final String DATABASE_NAME = "external_control_info.db";
	private final int DATABASE_VERSION = 1;
	

	private final String DATABASE_TABLE_NAME_FUN_GROUP = "table_fun_group";
	public static final String FUN_GROUP_ID = "fun_group_id";
	public static final String FUN_GROUP_DES = "fun_group_des";
	/**
	 * Both fun_group_id and fun_group_des are unique, so inserting a row that repeats either makes
	 * insert return -1.
	 */
	private final String FUN_GROUP_TABLE = "create table " + DATABASE_TABLE_NAME_FUN_GROUP
			+ "(" + ID + " integer primary key, " + FUN_GROUP_ID + " text unique, "
			+ FUN_GROUP_DES + " text unique );";
	

	private final String DATABASE_TABLE_NAME_CMD_STR = "table_cmd_str";
	public final static String CMD_STR = "cmd_str";
	public final static String TO_FUN_GROUNP = "to_fun_group_id";
	public final static String CMD_DES = "cmd_des";
	/**
	 * No unique constraint here; to_fun_group_id holds a group's fun_group_id text, and that is
	 * the only link from a command to its group.
	 */
	private final String CMD_TABLE = "create table " + DATABASE_TABLE_NAME_CMD_STR
			+ "(" + ID + " integer primary key, " + CMD_STR + " text, "
			+ TO_FUN_GROUNP + "  text , " + CMD_DES + "  text );";	


	private final Context mContext;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	
	private DatabaseExternalControlUtil(Context ctx) {
		this.mContext = ctx;
		mDbHelper = new DatabaseHelper(mContext);
		mDb = mDbHelper.getWritableDatabase();
	}

	/**
	 * Each call builds a fresh helper and database handle.
	 */
	public static DatabaseExternalControlUtil getDatabaseUtil(Context ctx) {
		databaseUtil = new DatabaseExternalControlUtil(ctx);

		return databaseUtil;
	}
	public void close()
	{
		mDbHelper.close();
	}
	/**
	 * Walks every group row in unfiltered query order and returns the zero-based position of the
	 * first whose fun_group_id equals funGroupID, or -1 if none does; a match on the third row
	 * returns 2.
	 */
	public int queryPositionByFunGroup(String funGroupID)
	{
		int n = 0;
		Cursor cursor = mDb.query(DATABASE_TABLE_NAME_FUN_GROUP, null, null, null,
				null, null, null);
		while(cursor.moveToNext())
		{
			if(funGroupID.equals(cursor.getString(cursor.getColumnIndex(FUN_GROUP_ID))))
			{
				cursor.close();
				return n;
			}
			n++;
		}
		cursor.close();
		return -1;
	}
	/**
	 * False when insert reports -1, which includes a fun_group_id or fun_group_des already held by
	 * another row.
	 */
	public boolean saveFunGroup(String fun_group_id, String fun_group_des) {

		ContentValues cv = new ContentValues();
		cv.put(FUN_GROUP_ID, fun_group_id);
		cv.put(FUN_GROUP_DES, fun_group_des);
		long result = mDb.insert(DATABASE_TABLE_NAME_FUN_GROUP, null, cv);
		if (result != -1) {
			return true;
		}
		return false;
	}
	
	/**
	 * A clash means another row holds this fun_group_id: several matches always clash, none never
	 * does, and a single match clashes only if its _id differs. Editing row 5 while keeping its
	 * own id finds one row with _id 5 and returns false.
	 */
	public boolean isRepeatForFunGroupID_update(int id, String fun_group_id)
	{
		Cursor curson = mDb.query(DATABASE_TABLE_NAME_FUN_GROUP, null,
				FUN_GROUP_ID + " = ?", new String[] { fun_group_id }, null, null,
				null);
		if (curson.getCount() > 1) {
			curson.close();
			return true;
		} else if (curson.getCount() == 0) {
			curson.close();
			return false;
		} else {
			curson.moveToFirst();
			int current_id = curson.getInt(curson.getColumnIndex(ID));
			curson.close();
			if (current_id == id) {
				return false;
			}
			return true;
		}
	}
	public boolean isRepeatForFunGroupDes_update(int id, String fun_group_des)
	{
		Cursor curson = mDb.query(DATABASE_TABLE_NAME_FUN_GROUP, null,
				FUN_GROUP_DES + " = ?", new String[] { fun_group_des }, null, null,
				null);
		if (curson.getCount() > 1) {
			curson.close();
			return true;
		} else if (curson.getCount() == 0) {
			curson.close();
			return false;
		} else {
			curson.moveToFirst();
			int current_id = curson.getInt(curson.getColumnIndex(ID));
			curson.close();
			if (current_id == id) {
				return false;
			}
			return true;
		}
	}
	
	/**
	 * Insert-time check, so any existing row with this fun_group_id counts, as there is no row of
	 * the caller's own to exclude.
	 */
	public boolean isRepeatForFunGroupID(String fun_group_id)
	{
		Cursor curson = mDb.query(DATABASE_TABLE_NAME_FUN_GROUP, null,
				FUN_GROUP_ID + " = ?", new String[] { fun_group_id }, null, null,
				null);
		boolean repeat = curson.getCount() > 0;
		curson.close();
		if (repeat) 
			return true;
		else
			return false;
	}
	public boolean isRepeatForFunGroupDes(String fun_group_des)
	{
		Cursor curson = mDb.query(DATABASE_TABLE_NAME_FUN_GROUP, null,
				FUN_GROUP_DES + " = ?", new String[] { fun_group_des }, null, null,
				null);
		boolean repeat = curson.getCount() > 0;
		curson.close();
		if (repeat) 
			return true;
		else
			return false;
	}
	/**
	 * Returns an empty string when no row has this _id; deleteFunGroup reads that as nothing to
	 * delete.
	 */
	public String queryFunGroupIdByid(int id)
	{
		Cursor cursor = mDb.query(DATABASE_TABLE_NAME_FUN_GROUP, new String[] { ID,
				FUN_GROUP_ID, FUN_GROUP_DES }, ID + " = ?",
				new String[] { String.valueOf(id) }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			String fun_group_id = cursor.getString(cursor.getColumnIndex(FUN_GROUP_ID));
			cursor.close();
			return fun_group_id;
		}
		cursor.close();
		return "";
	}
	
	/**
	 * The cursor is returned unread; the caller moves and closes it.
	 */
	public Cursor queryFunGroupByid(String id)
	{
		return mDb.query(DATABASE_TABLE_NAME_FUN_GROUP, null, ID
				+ " = ?", new String[]{id}, null, null, null);
	}
	
	/**
	 * The fun_group_id is read before the delete because that text, not _id, is what command rows
	 * store. Commands go only after the group row was removed, and their count does not affect the
	 * result, so a group with no commands still returns true.
	 */
	public boolean deleteFunGroup(int id) {
		String group_id = queryFunGroupIdByid(id);
		if (group_id!= null && !"".equals(group_id)) {
			int del = mDb.delete(DATABASE_TABLE_NAME_FUN_GROUP, ID + " = ?",
					new String[] { String.valueOf(id) });
			if (del > 0) {
				mDb.delete(DATABASE_TABLE_NAME_CMD_STR, TO_FUN_GROUNP + " = ?",
						new String[] { group_id });
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	public Cursor queryFunGroup()
	{
		return mDb.query(DATABASE_TABLE_NAME_FUN_GROUP, null, null, null, null,
				null, null);
	}
	
	/**
	 * id selects the row by _id. After a successful update with a changed fun_group_id,
	 * updateFunCMDBytoFunGroup moves the commands from old_fun_group_id to it; the result reflects
	 * only the group row update.
	 */
	public boolean updateFunGroupById(String id, String fun_group_id,
			String fun_group_des, String old_fun_group_id) {
		ContentValues cv = new ContentValues();
		cv.put(FUN_GROUP_ID, fun_group_id);
		cv.put(FUN_GROUP_DES, fun_group_des);
		int count = mDb.update(DATABASE_TABLE_NAME_FUN_GROUP,
				cv, ID + " = ?", new String[] { id });
		if (count > 0) {
			if(!fun_group_id.equals(old_fun_group_id))
			{
				updateFunCMDBytoFunGroup(old_fun_group_id, fun_group_id);
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 保存功能指令
	 */
	public boolean saveCmd(String cmd_str,	String cmd_des,
			String to_fun_group_id) {
		ContentValues cv = new ContentValues();
		cv.put(CMD_STR, cmd_str);
		cv.put(TO_FUN_GROUNP, to_fun_group_id);
		cv.put(CMD_DES, cmd_des);

		// No unique constraint applies to this table, so isRepeatForFunCMD and isRepeatForCmdDes
		// are what keep a string or description from repeating within one group.
		long result = mDb.insert(DATABASE_TABLE_NAME_CMD_STR, null, cv);
		if (result != -1) {
			return true;
		}
		return false;
	}
	/**
	 * Scoped to one group: only rows with the same to_fun_group_id and cmd_str count, and a single
	 * match clashes only if its _id differs from id. The same command string may therefore exist
	 * under two groups.
	 */
	public boolean isRepeatForFunCMD_update(int id, String to_group_id,
			String cmd_str) {
		Cursor curson = mDb.query(DATABASE_TABLE_NAME_CMD_STR, null,
				TO_FUN_GROUNP + " = ? AND " + CMD_STR + " = ?", new String[] {
						to_group_id, cmd_str }, null, null, null);
		if (curson.getCount() > 1) {
			curson.close();
			return true;
		} else if (curson.getCount() == 0) {
			curson.close();
			return false;
		} else {
			curson.moveToFirst();
			int current_id = curson.getInt(curson.getColumnIndex(ID));
			curson.close();
			if (current_id != id) {
				return true;
			}
			return false;
		}
	}
	public boolean isRepeatForCmdDes_update(int id, String to_group_id,
			String cmd_des) {
		Cursor curson = mDb.query(DATABASE_TABLE_NAME_CMD_STR, null,
				TO_FUN_GROUNP + " = ? AND " + CMD_DES + " = ?", new String[] {
						to_group_id, cmd_des }, null, null, null);
		if (curson.getCount() > 1) {
			curson.close();
			return true;
		} else if (curson.getCount() == 0) {
			curson.close();
			return false;
		} else {
			curson.moveToFirst();
			int current_id = curson.getInt(curson.getColumnIndex(ID));
			curson.close();
			if (current_id != id) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Insert-time check: any row pairing to_group_id with cmd_str is a repeat.
	 */
	public boolean isRepeatForFunCMD(String to_group_id, String cmd_str) {
		Cursor curson = mDb.query(DATABASE_TABLE_NAME_CMD_STR, null,
				TO_FUN_GROUNP + " = ? AND " + CMD_STR + " = ?", new String[] {
						to_group_id, cmd_str }, null, null, null);
		boolean repeat = curson.getCount() > 0;
		curson.close();
		if (repeat) {
			return true;
		} else {
			return false;
		}
	}
	public boolean isRepeatForCmdDes(String to_group_id, String cmd_des)
	{
		Cursor curson = mDb.query(DATABASE_TABLE_NAME_CMD_STR, null,
				TO_FUN_GROUNP + " = ? AND " + CMD_DES + " = ?", new String[] {
						to_group_id, cmd_des }, null, null, null);
		boolean repeat = curson.getCount() > 0;
		curson.close();
		if (repeat) {
			return true;
		} else {
			return false;
		}
	}
	
	public Cursor queryFunCmdByid(String id)
	{
		return mDb.query(DATABASE_TABLE_NAME_CMD_STR, null, ID + " = ?",
				new String[] { id }, null, null, null);
	}
	
	/**
	 * Rewrites to_fun_group_id too, so this can move a command to another group; true only when a
	 * row with this _id existed.
	 */
	public boolean updateFunCmdByid(String id, String cmd_str,
			String cmd_des, String to_fun_group_id) {
		ContentValues cv = new ContentValues();
		cv.put(CMD_STR, cmd_str);
		cv.put(TO_FUN_GROUNP, to_fun_group_id);
		cv.put(CMD_DES, cmd_des);

		int reult = mDb.update(DATABASE_TABLE_NAME_CMD_STR, cv, ID + " = ?",
				new String[] { id });
		if (reult > 0) {
			return true;
		}
		return false;
	}
	
	public boolean deleteCMD(int id)
	{
		int reult = mDb.delete(DATABASE_TABLE_NAME_CMD_STR, ID + " = ?",
				new String[] { String.valueOf(id) });
		if (reult > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Every returned row shares the same to_fun_group_id, so the ordering column does not separate
	 * them.
	 */
	public Cursor queryFunCMDByFunGroupID(String fun_grounp_id)
	{
		return mDb.query(DATABASE_TABLE_NAME_CMD_STR, null, TO_FUN_GROUNP
				+ " = ?", new String[] { fun_grounp_id }, null, null,
				TO_FUN_GROUNP);
	}
	
	/**
	 * Sets to_fun_group_id to newFunGroupid on rows whose to_fun_group_id equals funGroupid;
	 * true when at least one row matched.
	 */
	public boolean updateFunCMDBytoFunGroup(String funGroupid, String newFunGroupid) {
		ContentValues cv = new ContentValues();
		cv.put(TO_FUN_GROUNP, newFunGroupid);

		Log.i("*****tester","old_fun_group_id ="+funGroupid);
		int reuslt = mDb.update(DATABASE_TABLE_NAME_CMD_STR, cv, TO_FUN_GROUNP
				+ " = ?", new String[] { funGroupid });
		if (reuslt > 0) {
			return true;
		}
		return false;
	}
	/**
	 * Inner rather than static so it can read the enclosing instance's name, version and CREATE
	 * statements.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(FUN_GROUP_TABLE);
			db.execSQL(CMD_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_NAME_FUN_GROUP);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_NAME_CMD_STR);
			onCreate(db);
		}
	}
}
