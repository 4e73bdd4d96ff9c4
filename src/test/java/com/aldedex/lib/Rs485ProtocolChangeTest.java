package com.aldedex.lib;

import static org.junit.Assert.assertEquals;

import com.cyratra.util.FormatUtil;

import org.junit.Test;

import java.util.List;

public class Rs485ProtocolChangeTest {

	static String json(String type, String order, String id, String key) {
		return "{\"Type\":\"" + type + "\",\"Order\":\"" + order + "\",\"ID\":\"" + id + "\",\"Key\":\"" + key + "\"}";
	}

	static List<String> read(String hex) {
		return Rs485ProtocolChange.getInstance().change_485_to_json(FormatUtil.hexStringToBytes(hex));
	}

	@Test
	public void busFramesOfEachLayoutBecomeJson() {
		// a 5-byte frame split over two reads, after noise
		assertEquals("[]", read("00FF1102").toString());
		assertEquals("[" + json("17", "2", "3", "2") + "]", read("030218").toString());
		// 8-byte form: bytes 4-6 only count in the sum
		assertEquals("[" + json("17", "1", "3", "2") + "]", read("1101030200000017").toString());
		// 03: one record per bit of byte 4 (05: outputs 1 and 3 on)
		assertEquals("[" + json("17", "2", "5", "1") + ", " + json("17", "1", "5", "2") + ", " + json("17", "2", "5", "3") + ", "
				+ json("17", "1", "5", "4") + ", " + json("17", "1", "5", "5") + ", " + json("17", "1", "5", "6") + "]",
				read("11030500051E").toString());
		// 04: a pause from byte 3 = 03 (type byte 4, id byte 7, key byte 8); other 04 frames yield nothing
		assertEquals("[" + json("1", "1", "7", "2") + "]", read("1104000301000007022211040002010000070221").toString());
		// a bad sum waits for more bytes, then only its first byte goes: the next frame still counts
		assertEquals("[]", read("1102030219").toString());
		assertEquals("[" + json("17", "2", "4", "1") + "]", read("1102040118").toString());
	}
}
