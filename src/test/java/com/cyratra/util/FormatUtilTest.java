/*
 * Checks that FormatUtil.isHexString accepts only non-empty strings of the digits 0-9 and the
 * letters A-F in either case.
 */
package com.cyratra.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FormatUtilTest {

	@Test
	public void isHexStringTakesOnlyHexDigits() {
		assertTrue(FormatUtil.isHexString("0aF9"));
		assertTrue(FormatUtil.isHexString("ABC"));
		assertFalse(FormatUtil.isHexString(null));
		assertFalse(FormatUtil.isHexString(""));
		// The 0x prefix is rejected because x is not a hex digit.
		assertFalse(FormatUtil.isHexString("0x12"));
		assertFalse(FormatUtil.isHexString("12 34"));
		assertFalse(FormatUtil.isHexString("0G"));
	}
}
