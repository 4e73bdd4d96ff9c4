/*
 * Runs the DBUtil checks against DatabaseUtil: values stay unique even across letter case, are
 * stored upper-cased, and remain unchanged through updataRemrks.
 */
package com.cyratra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyratra.rs485settings.Default;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilTest {

	DatabaseUtil db = DatabaseUtil.getDatabaseUtil(RuntimeEnvironment.getApplication());

	@Test
	public void editedValuesStayUniqueAndSurviveRemarksUpdate() {
		// first is the key of the first default command, the row that updataById(1, ...) edits, as
		// the AB12 lookup confirms.
		String first = new Default(RuntimeEnvironment.getApplication()).getCmdMap().get(0).getAsString(DatabaseUtil.SETTINGS_KEY);
		assertEquals(Default.RT485_CMD_POWER_ON_VALUE, db.queryCmdByKey(Default.RT485_CMD_POWER_ON_KEY));
		assertFalse(db.updataById(1, Default.RT485_CMD_POWER_ON_VALUE.toLowerCase()));
		assertTrue(db.updataById(1, "ab12"));
		assertEquals("AB12", db.queryCmdByKey(first));
		db.updataRemrks();
		assertEquals("AB12", db.queryCmdByKey(first));
		assertEquals(Default.RT485_CMD_POWER_ON_VALUE, db.queryCmdByKey(Default.RT485_CMD_POWER_ON_KEY));
	}
}
