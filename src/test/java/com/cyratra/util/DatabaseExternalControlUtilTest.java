/*
 * Renames a function group's id from 0A to 0C by its row id, then checks that its one command
 * moves to 0C and none is left under 0A.
 */
package com.cyratra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseExternalControlUtilTest {

	DatabaseExternalControlUtil db = DatabaseExternalControlUtil.getDatabaseUtil(RuntimeEnvironment.getApplication());

	@Test
	public void renamedGroupKeepsItsCommands() {
		db.saveFunGroup("0A", "客厅");
		db.saveCmd("AA01", "开", "0A");
		Cursor c = db.queryFunGroup();
		c.moveToFirst();
		// The row id is read as a string, the form updateFunGroupById takes.
		String id = c.getString(c.getColumnIndex(DatabaseExternalControlUtil.ID));
		c.close();
		assertTrue(db.updateFunGroupById(id, "0C", "客厅", "0A"));
		assertEquals(1, db.queryFunCMDByFunGroupID("0C").getCount());
		assertEquals(0, db.queryFunCMDByFunGroupID("0A").getCount());
	}
}
