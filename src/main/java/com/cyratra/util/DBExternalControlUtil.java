/*
 * SQLite store for external-control function groups and the commands filed under them. The two
 * tables are linked by text: each command's to_fun_group_id holds the fun_group_id of its group,
 * not its _id. getDatabaseUtil opens a fresh helper and writable connection on every call. Query
 * methods hand back cursors that the caller must close. The isRepeat checks let callers find
 * duplicates before inserting or updating, and deleting a group also removes its commands.
 */
package com.cyratra.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBExternalControlUtil {

	private static final String DATABASE_NAME = "external_control_info.db";
	private static final int DATABASE_VERSION = 1;
	public static final String ID = "_id";
	
	public static final String FUN_GROUP_ID = "fun_group_id";
	public static final String FUN_GROUP_DES = "fun_group_des";
	
	public static final String CMD_STR = "cmd_str";
	public static final String CMD_DES = "cmd_des";
	/**
	 * Holds the owning group's fun_group_id text, so changing a group's ID leaves commands
	 * pointing at the old text unless they are updated too.
	 */
	public static final String TO_FUN_GROUNP = "to_fun_group_id";

	private final Context mContext;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * Overwritten on each getDatabaseUtil call and never read back to reuse an instance.
	 */
	private static DBExternalControlUtil databaseUtil = null;

	private DBExternalControlUtil(Context ctx) {
		this.mContext = ctx;
		mDbHelper = new DatabaseHelper(mContext);
		// Opening writable here makes DatabaseHelper.onCreate build both tables the first time the
		// database file is used.
		mDb = mDbHelper.getWritableDatabase();
	}

	/**
	 * Each call makes a new instance and connection; callers should call close when done.
	 */
	public static DBExternalControlUtil getDatabaseUtil(Context ctx) {
		databaseUtil = new DBExternalControlUtil(ctx);
		return databaseUtil;
	}
	
	public void close(){
		mDbHelper.close();
	}
	
	/**
	 * Returns the zero-based position of the matching group in the same unfiltered, unsorted scan
	 * that queryFunGroup runs, so it can index a list built from that cursor; returns -1 when no
	 * row matches.
	 */
	public int queryPositionByFunGroup(String str){
		int position = 0;
		Cursor cursor = mDb.query(DATABASE_TABLE_NAME_FUN_GROUP, null, null, null, null, null, null);
		
		while(cursor.moveToNext()){
			String fun_group_id = cursor.getString(cursor.getColumnIndex(FUN_GROUP_ID));
			if(str.equals(fun_group_id)){
				cursor.close();
				return position;
			}
			
			position ++;
		}
		cursor.close();
		return -1;
	}

	// **********************功能码-------------------------------------------
	private static final String DATABASE_TABLE_NAME_FUN_GROUP = "table_fun_group";
	/**
	 * Both ID and description are unique, so inserting either one twice makes insert fail.
	 */
	private static final String FUN_GROUP_TABLE = "create table "
			+ DATABASE_TABLE_NAME_FUN_GROUP + "(" + ID
			+ " integer primary key, " + FUN_GROUP_ID + " text unique, "

			+ FUN_GROUP_DES + " text unique " + ");";

	public boolean saveFunGroup(String fun_group_id, String fun_group_des) {

		ContentValues cv = new ContentValues();
		cv.put(FUN_GROUP_ID, fun_group_id);
		cv.put(FUN_GROUP_DES, fun_group_des);

		// SQLiteDatabase.insert returns -1 on failure, for example on a unique conflict, which
		// maps to false here.
		return mDb.insert(DATABASE_TABLE_NAME_FUN_GROUP, null, cv) != -1;
	}

	/**
	 * For edits: more than one match is always a duplicate, none never is, and a single match is a
	 * duplicate only if it is a different row; editing row 3 while keeping its own ID finds _id 3
	 * and returns false.
	 */
	public boolean isRepeatForFunGroupID_update(int oldId, String str) {
		Cursor curson = mDb.query(DATABASE_TABLE_NAME_FUN_GROUP, null,
				FUN_GROUP_ID + " = ?", new String[] { str }, null, null, null);

		if(curson.getCount() > 1){
			curson.close();
			return true;
		}else if(curson.getCount() == 0){
			curson.close();
			return false;
		}else{
			curson.moveToFirst();
			int current_id = curson.getInt(curson.getColumnIndex(ID));
			curson.close();

			return current_id == oldId ? false : true;
			
		}
	}

	/**
	 * Same rule as the ID check, applied to the description column.
	 */
	public boolean isRepeatForFunGroupDes_update(int oldId, String str) {
		Cursor curson = mDb.query(DATABASE_TABLE_NAME_FUN_GROUP, null,
				FUN_GROUP_DES + " = ?", new String[] { str }, null, null, null);

		if(curson.getCount() > 1){
			curson.close();
			return true;
		}else if(curson.getCount() == 0){
			curson.close();
			return false;
		}else{
			curson.moveToFirst();
			int current_id = curson.getInt(curson.getColumnIndex(ID));
			curson.close();

			return current_id == oldId ? false : true;
			
		}
	}

	/**
	 * For new entries, where any existing match counts as a duplicate.
	 */
	public boolean isRepeatForFunGroupID(String str) {
		Cursor curson = mDb.query(DATABASE_TABLE_NAME_FUN_GROUP, null,
				FUN_GROUP_ID + " = ?", new String[] { str }, null, null, null);

		boolean repeat = curson.getCount() > 0;
		curson.close();
		return repeat;
	}

	public boolean isRepeatForFunGroupDes(String str) {
		Cursor curson = mDb.query(DATABASE_TABLE_NAME_FUN_GROUP, null,
				FUN_GROUP_DES + " = ?", new String[] { str }, null, null, null);

		boolean repeat = curson.getCount() > 0;
		curson.close();
		return repeat;
	}
	
	
	/**
	 * Returns "" when no group has that _id, which deleteFunGroup treats as not found.
	 */
	public String queryFunGroupIdByid(int id){
		String fun_group_id = "";
		
		String ids = String.valueOf(id);
		
		Cursor curson = mDb.query(DATABASE_TABLE_NAME_FUN_GROUP, new String[]{ID,FUN_GROUP_ID,FUN_GROUP_DES}, ID
				+ " = ?", new String[] { ids }, null, null, null);
		
		if(curson != null && curson.getCount() > 0){
			curson.moveToFirst();
			fun_group_id = curson.getString(curson.getColumnIndex(FUN_GROUP_ID));
		}
		curson.close();
		return fun_group_id;
	}

	/**
	 * Takes _id as a string; the caller owns the returned cursor.
	 */
	public Cursor queryFunGroupByid(String id) {
		return mDb.query(DATABASE_TABLE_NAME_FUN_GROUP, null, ID
				+ " = ?", new String[] { id }, null, null, null);
	}

	/**
	 * Looks up the group's fun_group_id first because commands refer to groups by that text. Its
	 * commands are deleted only after the group row is actually removed. Returns false when the
	 * _id is unknown or nothing was deleted.
	 */
	public boolean deleteFunGroup(int id) {

		String fun_group_id = queryFunGroupIdByid(id);

		if (fun_group_id != null && !"".equals(fun_group_id)) {

			int del = mDb.delete(DATABASE_TABLE_NAME_FUN_GROUP,
					ID + " = ?", new String[] { String.valueOf(id) });

			if (del > 0) {
				// remove the commands belonging to the deleted group
				mDb.delete(DATABASE_TABLE_NAME_CMD_STR,
						TO_FUN_GROUNP + " = ?", new String[] { fun_group_id });
				return true;

			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	/**
	 * All groups in storage order; the caller must close the cursor.
	 */
	public Cursor queryFunGroup() {

		return mDb.query(DATABASE_TABLE_NAME_FUN_GROUP, null, null, null, null,
				null, null);

	}

	/**
	 * id is the row's _id as a string. Returns false when no row matched. The command table is
	 * touched only when the ID text has changed.
	 */
	public boolean updateFunGroupById(String id, String fun_group_id,
			String fun_group_des,String old_fun_group_id) {
		ContentValues cv = new ContentValues();
		cv.put(FUN_GROUP_ID, fun_group_id);
		cv.put(FUN_GROUP_DES, fun_group_des);

		int count = mDb.update(DATABASE_TABLE_NAME_FUN_GROUP, cv, ID + " = ?",
				new String[] { id });

		if(count <=0 ){
			return false;
		}else {
			
			//更新数据库命令里对功能组的外键信息
			if(!fun_group_id.equals(old_fun_group_id)){
				updateFunCMDBytoFunGroup(old_fun_group_id, fun_group_id);
			}			
			return true;
		}
	}

	// **********************功能命令-------------------------------------------

	private static final String DATABASE_TABLE_NAME_CMD_STR = "table_cmd_str";
	/**
	 * Commands have no unique constraints, so per-group uniqueness depends on callers running the
	 * isRepeat checks before saving.
	 */
	private static final String CMD_TABLE = "create table "
			+ DATABASE_TABLE_NAME_CMD_STR + "(" + ID
			+ " integer primary key, " + CMD_STR + " text, "+TO_FUN_GROUNP
			+ "  text , "+CMD_DES +"  text );";

	/**
	 * to_fun_group_id must be the group's fun_group_id text for the command to show up in
	 * queryFunCMDByFunGroupID.
	 */
	public boolean saveCmd(String cmd_str, String cmd_des , String to_fun_group_id) {
		ContentValues cv = new ContentValues();
		cv.put(CMD_STR, cmd_str);
		cv.put(TO_FUN_GROUNP, to_fun_group_id);
		cv.put(CMD_DES, cmd_des);

		return mDb.insert(DATABASE_TABLE_NAME_CMD_STR, null, cv) != -1;
	}
	
	
	/**
	 * Duplicates are scoped to one group: the same cmd_str under another group does not count. A
	 * single match is a duplicate only if its _id differs from oldId.
	 */
	public boolean isRepeatForFunCMD_update(int oldId,String to_group_id,String str) {
		Cursor curson = mDb.query(DATABASE_TABLE_NAME_CMD_STR, null,
				TO_FUN_GROUNP + " = ? AND " + CMD_STR + " = ?",
				new String[] { to_group_id,str }, null, null, null);

		if(curson.getCount() > 1){
			curson.close();
			return true;
		}else if(curson.getCount() == 0){
			curson.close();
			return false;
		}else{
			curson.moveToFirst();
			int current_id = curson.getInt(curson.getColumnIndex(ID));
			curson.close();

			return current_id == oldId ? false : true;
			
		}
	}

	/**
	 * Same per-group, same-row rule as above, for the command description.
	 */
	public boolean isRepeatForCmdDes_update(int oldId,String to_group_id, String str) {
		Cursor curson = mDb
				.query(DATABASE_TABLE_NAME_CMD_STR, null, TO_FUN_GROUNP
						+ " = ? AND " + CMD_DES + " = ?", new String[] { to_group_id,str }, null, null,
						null);

		if(curson.getCount() > 1){
			curson.close();
			return true;
		}else if(curson.getCount() == 0){
			curson.close();
			return false;
		}else{
			curson.moveToFirst();
			int current_id = curson.getInt(curson.getColumnIndex(ID));
			curson.close();

			return current_id == oldId ? false : true;
			
		}
	}
	
	/**
	 * For new commands; any row in the same group with this command string counts.
	 */
	public boolean isRepeatForFunCMD(String to_group_id,String str) {
		Cursor curson = mDb.query(DATABASE_TABLE_NAME_CMD_STR, null,
				TO_FUN_GROUNP + " = ? AND " + CMD_STR + " = ?",
				new String[] { to_group_id,str }, null, null, null);

		boolean repeat = curson.getCount() > 0;
		curson.close();
		return repeat;
	}
	
	/**
	 * For new commands; any row in the same group with this description counts.
	 */
	public boolean isRepeatForCmdDes(String to_group_id, String str) {
		Cursor curson = mDb
				.query(DATABASE_TABLE_NAME_CMD_STR, null, TO_FUN_GROUNP
						+ " = ? AND " + CMD_DES + " = ?", new String[] { to_group_id,str }, null, null,
						null);

		boolean repeat = curson.getCount() > 0;
		curson.close();
		return repeat;
	}

	/**
	 * The caller owns the returned cursor.
	 */
	public Cursor queryFunCmdByid(String id) {
		return mDb.query(DATABASE_TABLE_NAME_CMD_STR, null, ID
				+ " = ?", new String[] { id }, null, null, null);
	}

	/**
	 * Passing a different to_fun_group_id also moves the command to another group. Returns whether
	 * a row with that _id existed.
	 */
	public boolean updateFunCmdByid(String id, String cmd_str,
			String cmd_des ,String to_fun_group_id) {
		ContentValues cv = new ContentValues();
		cv.put(CMD_STR, cmd_str);
		cv.put(TO_FUN_GROUNP, to_fun_group_id);
		cv.put(CMD_DES, cmd_des);

		int count = mDb.update(DATABASE_TABLE_NAME_CMD_STR, cv,
				ID + " = ?", new String[] { id });

		return count > 0;
	}

	/**
	 * Removes only this command; returns false when no row had that _id.
	 */
	public boolean deleteCMD(int id) {
		int del = mDb.delete(DATABASE_TABLE_NAME_CMD_STR,
				ID + " = ?", new String[] { String.valueOf(id) });

		return del > 0;
	}
	
	/**
	 * Sorting by TO_FUN_GROUNP has no effect under this filter, so rows come back in storage
	 * order.
	 */
	public Cursor queryFunCMDByFunGroupID(String fun_grounp_id){
		return mDb.query(DATABASE_TABLE_NAME_CMD_STR, null,
				TO_FUN_GROUNP+" = ?", new String[] { fun_grounp_id }, null, null, TO_FUN_GROUNP);
	}
	
	public boolean updateFunCMDBytoFunGroup(String old_fun_group_id, String fun_group_id) {
		ContentValues cv = new ContentValues();
		cv.put(TO_FUN_GROUNP, fun_group_id);
		
		Log.i("*****zhangwei", "old_fun_group_id ="+old_fun_group_id);

		int count = mDb.update(DATABASE_TABLE_NAME_CMD_STR, cv,
				TO_FUN_GROUNP + " = ?", new String[] { old_fun_group_id });

		return count > 0;
	}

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
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_NAME_FUN_GROUP);;
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_NAME_CMD_STR);

			onCreate(db);
		}
	}
}
