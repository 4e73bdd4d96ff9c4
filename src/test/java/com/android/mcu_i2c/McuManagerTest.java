package com.android.mcu_i2c;

import static com.cyratra.rs485settings.SerialPortBroadcastTest.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import com.cyratra.host.Bus;
import com.cyratra.host.Host;
import com.cyratra.rs485settings.SerialPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The MCU gets the ids: the machine id worked out at the start, and the ids a change-id frame (F005) sets;
 * and the date, with months counted from 01.
 */
@RunWith(RobolectricTestRunner.class)
public class McuManagerTest {

	@Test
	public void mcuVerAbcSendsTheIdsAsF2FramesOnTheSerialPort() throws Exception {
		SystemProperties.set("mcuVer", "abc");
		Host.start(new File("target/bus-mcu"));
		// F2 06 05 group machine sum(06..machine), e.g. 00 02 from the MAC-derived machine id
		String start = "0605" + SerialPort.groupID + SerialPort.machineID;
		await("F2" + start + String.format("%02X", 0x0B + Integer.parseInt(SerialPort.machineID, 16)));
		Host.bus.write(Bus.frame("FF250A" + SerialPort.groupID + SerialPort.machineID + "F005" + "1A05"));
		// the MCU frame, and the acknowledgement under the new ids, itself wrapped in an F2 06 frame
		await("F206051A052A", "F20C06" + Bus.frame("FF2A081A05F005"));
		// F2 0A 02 yyyy MM dd HH mm sum
		McuManager.getMcuOption(RuntimeEnvironment.getApplication()).updateMCUTime();
		await("F20A02" + new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}

	@Test
	public void otherwiseTheIdsGoToTheLocalSocketWhichIsNotHere() throws Exception {
		SystemProperties.set("mcuVer", "");
		Host.start(new File("target/bus-mcu"));
		Host.bus.read(1000);
		ShadowLog.clear();
		Host.bus.write(Bus.frame("FF250A" + SerialPort.groupID + SerialPort.machineID + "F005" + "1A05"));
		await(Bus.frame("FF2A081A05F005"));
		for (int i = 0; i < 50 && ShadowLog.getLogsForTag("SNT-UTILs").isEmpty(); i++) {
			Host.idle(100);
		}
		assertTrue(ShadowLog.getLogsForTag("SNT-UTILs").get(0).msg.contains("openSocket Failed"));
		assertFalse(Host.bus.read(1000).contains("F20605"));
	}
}
