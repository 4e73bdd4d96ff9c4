/*
 * Stand-in for the MCU service (action com.cyratra.service_McuOptionService): IMcuOption, bound
 * by utils.McuOption. It records each power-off request as "group,device".
 */
package stubs;

import com.cyratra.music.IMcuOption;

import java.util.ArrayList;
import java.util.List;

public class McuServiceStub extends IMcuOption.Stub {

	public final List<String> powerOffs = new ArrayList<String>();

	@Override
	public void sendMCUPowerOFF(String groupID, String deviceID) {
		powerOffs.add(groupID + "," + deviceID);
	}
}
