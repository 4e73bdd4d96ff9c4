/*
 * Exercises the function group and command tables of DBExternalControlUtil. Group ids stay unique,
 * and the repeat checks for edits ignore the row being edited. Command checks are scoped to one
 * group, unknown row ids change nothing, and renaming a group's id moves its commands. The counts
 * assume each test starts from an empty database.
 */
package com.cyratra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBExternalControlUtilTest {

	DBExternalControlUtil db = DBExternalControlUtil.getDatabaseUtil(RuntimeEnvironment.getApplication());

	@Test
	public void groupRepeatChecksSkipTheRowBeingEdited() {
		assertTrue(db.saveFunGroup("0A", "客厅"));
		assertTrue(db.saveFunGroup("1B", "卧室"));
		// A second group with id 0A is refused, even with a new description.
		assertFalse(db.saveFunGroup("0A", "书房"));
		int a = id(db.queryFunGroup(), 0);
		int b = id(db.queryFunGroup(), 1);
		assertTrue(db.isRepeatForFunGroupID("0A"));
		assertFalse(db.isRepeatForFunGroupID("0C"));
		assertTrue(db.isRepeatForFunGroupDes("卧室"));
		assertFalse(db.isRepeatForFunGroupDes("书房"));
		// The _update checks skip the row with the given _id. So 0A is a repeat for the 1B row b,
		// but not for its own row a.
		assertFalse(db.isRepeatForFunGroupID_update(a, "0A"));
		assertTrue(db.isRepeatForFunGroupID_update(b, "0A"));
		assertFalse(db.isRepeatForFunGroupDes_update(b, "卧室"));
		assertTrue(db.isRepeatForFunGroupDes_update(a, "卧室"));
		assertFalse(db.isRepeatForFunGroupDes_update(a, "书房"));
	}

	@Test
	public void commandRepeatChecksStayInTheirGroup() {
		db.saveCmd("AA01", "开", "0A");
		db.saveCmd("AA02", "关", "0A");
		int on = id(db.queryFunCMDByFunGroupID("0A"), 0);
		assertTrue(db.isRepeatForFunCMD("0A", "AA01"));
		assertFalse(db.isRepeatForFunCMD("1B", "AA01"));
		assertTrue(db.isRepeatForCmdDes("0A", "关"));
		assertFalse(db.isRepeatForCmdDes("1B", "关"));
		// Edits follow the same rule: AA01 is not a repeat of its own row, while AA02 already
		// belongs to the other 0A row.
		assertFalse(db.isRepeatForFunCMD_update(on, "0A", "AA01"));
		assertTrue(db.isRepeatForFunCMD_update(on, "0A", "AA02"));
		assertFalse(db.isRepeatForCmdDes_update(on, "0A", "开"));
		assertTrue(db.isRepeatForCmdDes_update(on, "0A", "关"));
	}

	@Test
	public void unknownRowsAreNotChanged() {
		db.saveFunGroup("0A", "客厅");
		db.saveCmd("AA01", "开", "0A");
		assertFalse(db.deleteFunGroup(99));
		// Row 99 does not exist, so each update and delete returns false and the counts below stay
		// at one.
		assertFalse(db.updateFunGroupById("99", "0C", "书房", "0C"));
		assertFalse(db.updateFunCmdByid("99", "AA03", "停", "0A"));
		assertFalse(db.deleteCMD(99));
		assertEquals(1, db.queryFunGroup().getCount());
		assertEquals(1, db.queryFunCMDByFunGroupID("0A").getCount());
	}

	@Test
	public void renamedGroupKeepsItsCommands() {
		db.saveFunGroup("0A", "客厅");
		db.saveCmd("AA01", "开", "0A");
		assertTrue(db.updateFunGroupById(String.valueOf(id(db.queryFunGroup(), 0)), "0C", "客厅", "0A"));
		assertEquals(1, db.queryFunCMDByFunGroupID("0C").getCount());
		assertEquals(0, db.queryFunCMDByFunGroupID("0A").getCount());
	}

	/**
	 * Reads _id at the given position, then closes the cursor, so every call needs a fresh query.
	 */
	static int id(Cursor c, int position) {
		c.moveToPosition(position);
		int id = c.getInt(c.getColumnIndex("_id"));
		c.close();
		return id;
	}
}
