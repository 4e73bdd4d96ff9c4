/*
 * Static holder whose updateGroupId returns without reading path.
 */
package com.cyratra.util;

public final class RS485Util {
	public static void updateGroupId(String path)
	{
	}

	
}
