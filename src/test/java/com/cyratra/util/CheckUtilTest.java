/*
 * Checks that CheckUtil accepts exactly two hex characters in either case, and any non-empty
 * string for checkNull. Each refusal must show the given hint, or the check_null text, as a toast.
 */
package com.cyratra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyratra.newrs485settings.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckUtilTest {

	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void checkTakesTwoHexCharactersElseShowsTheHint() {
		assertTrue(CheckUtil.check(context, "0a", R.string.fun_group_id_check));
		assertTrue(CheckUtil.check(context, "FF", R.string.fun_group_id_check));
		assertNull(ShadowToast.getTextOfLatestToast());
		for (String bad : new String[] { "", "A", "0AB", "0G" }) {
			// Clears the last toast, so each rejected input must show the hint itself.
			ShadowToast.reset();
			assertFalse(bad, CheckUtil.check(context, bad, R.string.fun_group_id_check));
			assertEquals(context.getString(R.string.fun_group_id_check), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void checkNullRejectsNullAndEmpty() {
		assertTrue(CheckUtil.checkNull(context, "x"));
		// An accepted value shows no toast at all.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(CheckUtil.checkNull(context, null));
		assertEquals(context.getString(R.string.check_null), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// The empty string is refused like null and shows the same text.
		assertFalse(CheckUtil.checkNull(context, ""));
		assertEquals(context.getString(R.string.check_null), ShadowToast.getTextOfLatestToast());
	}
}
