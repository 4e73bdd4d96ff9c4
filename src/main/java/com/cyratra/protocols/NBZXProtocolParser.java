/*
 * Turns a stream of hex-character frames of the internal protocol into device actions and replies.
 * Callers append text with addData, and a background ParseThread started by the constructor scans
 * the shared buffer for "FA" markers. For each marker it slices out the id, length, data, check
 * and end fields, validates them through NBZXProtocol, and passes group, device and payload to
 * parseData. parseData dispatches on the two-character command, drives YZUtil, and sends replies
 * or state requests through the listener. setStop ends the scan loop.
 */
package com.cyratra.protocols;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cyratra.util.FormatUtil;
import com.cyratra.util.LogUtil;
import com.cyratra.util.YZUtil;

/**
 * 内部战信协议格式解析器
 */
public class NBZXProtocolParser {
	public static final String TAG = "NBZXProtocolParser";

	public static final boolean SUPPORT = true; // 是否支持该协议

	/**
	 * Written by addData callers and consumed from the front by the parse thread, which deletes
	 * each frame, marker or unmarked text it handles.
	 */
	StringBuffer buffer = new StringBuffer();// 缓存数据
	
	/**
	 * Read once per loop pass; once false, the thread exits and nothing here restarts it.
	 */
	private volatile boolean running = true;
	
	private ParseThread thread ;
	
	private static NBZXProtocolParser instance = null;
	
	YZUtil yzUtil;

	private NBZXProtocolParser(Context context) {
		yzUtil = YZUtil.getInstance(context);
		thread = new ParseThread();
		thread.setName("ParseThread");
		thread.start();
	}

	/**
	 * Creates one instance bound to the application context on first call, which also starts the
	 * parse thread.
	 */
	public static NBZXProtocolParser getInstance(Context context) {
		if (instance == null) {
			instance = new NBZXProtocolParser(context.getApplicationContext());
		}
		return instance;
	}
	
	public void setListener(NBZXParserListener listener) {
		this.listener = listener;
	}

	/**
	 * Null until setListener is called; every reply path checks it, so replies are dropped while
	 * it is unset.
	 */
	NBZXParserListener listener;

	public interface NBZXParserListener{
		/**发送返回的指令 已经经过协议封装*/
		void sendReturnCmd(String cmd);
		void sendPlayerState(String group,String dev);
	}
	
	/**停止解析*/
	public void setStop(){
		running = false;
	}
	
	/**追加数据*/
	public void addData(String data){
		LogUtil.logd(this, TAG, "addData ="+data);
		buffer.append(data);
	}
	
	
	/**直接解析协议过后的数据
	 * @param group 组
	 * @param dev 设备
	 * @param protocolData 协议数据
	 * */
	private void parseData(String group,String dev,String protocolData) {

		// The first two characters select the command; the remaining characters are
		// command-specific arguments.
		String cmd = protocolData.substring(0, 2);

		LogUtil.logd(this, TAG, "处理命令 cmd="+cmd+"  protocolData="+protocolData);
		
		// While off, only key (10), power query (13), volume query (15), mute query (17) and
		// player state (80) get through.
		if(!yzUtil.isPowerOn){
			// 当处在关机状态的时候  
			if(!cmd.equals("10") && !cmd.equals("13")&& !cmd.equals("15")
					&& !cmd.equals("17") && !cmd.equals("80") ){
				LogUtil.logd(this, TAG, "关机状态下禁止其他指令11:"+cmd);
				return ;
			}
		}

		switch (cmd) {
		case "10": {
			String keycode = protocolData.substring(2, 4);

			// In the off state, a key command passes only with keycode 00.
			if(!yzUtil.isPowerOn){
				if(!keycode.equals(NBZXProtocol.PROTOCOL_CMD_KEYCODE_POWERON)){
					LogUtil.logd(this, TAG, "关机状态下禁止其他指令22:"+keycode);
					return ;
				}
			}

			dealKeycode(keycode);
			break;
		}

		case NBZXProtocol.PROTOCOL_CMD_SET_VOLUME: {
			if (!NBZXProtocol.supportSet(group, dev)) {
				return;
			}
			// Parsed as two decimal digits, and the device volume is twice the protocol value:
			// payload "1122" sets 44 and echoes "1222".
			String volStr = protocolData.substring(2, 4);
			int vol = Integer.parseInt(volStr);
			if (listener != null) {
				listener.sendReturnCmd(NBZXProtocol.getReturnCmd(group, dev, NBZXProtocol.PROTOCOL_CMD_SET_VOLUME_RETURN + volStr));
			}

			yzUtil.setVolume(vol*2);

			break;
		}

		case NBZXProtocol.PROTOCOL_CMD_QUERY_PWOER: {
			if (listener != null) {
				// 当处在开机状态的时候
				if(yzUtil.isPowerOn){
					// Replies 1400 when on and 1401 when off.
					listener.sendReturnCmd(NBZXProtocol.getReturnCmd(group, dev, NBZXProtocol.PROTOCOL_CMD_QUERY_PWOER_RETURN + NBZXProtocol.PROTOCOL_CMD_QUERY_PWOER_STATE_ON));
					break;
				}

				// 当处在关机状态的时候
				listener.sendReturnCmd(NBZXProtocol.getReturnCmd(group, dev, NBZXProtocol.PROTOCOL_CMD_QUERY_PWOER_RETURN + NBZXProtocol.PROTOCOL_CMD_QUERY_PWOER_STATE_OFF));
			}
			break;
		}

		case NBZXProtocol.PROTOCOL_CMD_QUERY_VOL: {
			if (listener != null) {
				// Converts back by halving and formats the result with width 2: device volume 45
				// gives 22, sent as "1622".
				String volume = FormatUtil.intToString(yzUtil.getVolume()/2,2);
				 listener.sendReturnCmd(NBZXProtocol.getReturnCmd(group, dev, NBZXProtocol.PROTOCOL_CMD_QUERY_VOL_RETURN + volume));
			}
			break;
		}

		case NBZXProtocol.PROTOCOL_CMD_QUERY_MUTE_STATE: {
			if (listener != null) {
				StringBuilder builder = new StringBuilder(NBZXProtocol.PROTOCOL_CMD_QUERY_MUTE_STATE_RETURN);
				// Muted replies 1800 and unmuted 1801, matching command 19, where 00 means mute.
				if (yzUtil.getMuteState()) {
					builder.append(NBZXProtocol.PROTOCOL_CMD_QUERY_MUTE_STATE_MUTE);
				} else {
					builder.append(NBZXProtocol.PROTOCOL_CMD_QUERY_MUTE_STATE_UNMUTE);
				}
				listener.sendReturnCmd(NBZXProtocol.getReturnCmd(group, dev, builder.toString()));
			}

			break;
		}

		case NBZXProtocol.PROTOCOL_CMD_SET_MUTE: {// 静音设置 指定
			if (!NBZXProtocol.supportSet(group, dev)) {
				return;
			}

			String muteState = protocolData.substring(2, 4);

			// Any value other than 00 unmutes, and the reply echoes the received value unchanged.
			if (muteState.equalsIgnoreCase(NBZXProtocol.PROTOCOL_CMD_QUERY_MUTE_STATE_MUTE)) {
				yzUtil.mute();
			} else {
				yzUtil.cancelMute();
			}

			if (listener != null) {
				listener.sendReturnCmd(NBZXProtocol.getReturnCmd(group, dev, NBZXProtocol.PROTOCOL_CMD_SET_MUTE_RETURN + muteState));
			}

			break;
		}

		case NBZXProtocol.PROTOCOL_CMD_QUERY_MUSIC_DEV_STATE: { // 返回播放器状态
			if (listener != null) {
				listener.sendPlayerState(group, dev);
			}

			break;
		}

		case NBZXProtocol.PROTOCOL_CMD_SET_PLAY_MODE: {// 播放模式设定 86
			if (!NBZXProtocol.supportSet(group, dev)) {
				return;
			}

			String str = protocolData.substring(2, 4);
			int modeValue = Integer.parseInt(str);
			// Protocol values map to different YZUtil mode numbers: 0→3, 1→2, 2→1, 3→4. Other
			// values are ignored.
			switch (modeValue) {
			case 0: // 顺序播放- 全部循环
				yzUtil.setPlayMode(3);
				break;
			case 1: // 随机播放
				yzUtil.setPlayMode(2);
				break;
			case 2: // 单曲播放
				yzUtil.setPlayMode(1);
				break;
			case 3: // 顺序播放-则 列表循环
				yzUtil.setPlayMode(4);
				break;
			default:
				break;
			}

			break;
		}
		case NBZXProtocol.PROTOCOL_CMD_SET_EQ_MODE: {// 均衡器设置 87
			if (!NBZXProtocol.supportSet(group, dev)) {
				return;
			}
			String str = protocolData.substring(2, 4);
			int modeValue = Integer.parseInt(str);
			// Values 0, 1 and 2 pass through unchanged, 5 becomes 4 and 8 becomes 3. Other values
			// are ignored.
			switch (modeValue) {
			case 0: // 标准
				yzUtil.setEQMode(0);
				break;
			case 1: // 摇滚
				yzUtil.setEQMode(1);
				break;
			case 2: // 流行
				yzUtil.setEQMode(2);
				break;
			case 5: // 爵士
				yzUtil.setEQMode(4);
				break;
			case 8: // 古典
				yzUtil.setEQMode(3);
				break;
			default:
				break;
			}
			break;
		}

		case NBZXProtocol.PROTOCOL_CMD_PLAY_POSITION_MUSIC: {// 指定播放音乐  89
			String source = protocolData.substring(2, 4);
			// Source is parsed as hex, unlike volume. The next four hex characters give the track
			// position, so "8902000A" selects local and plays position 10.
			int value = Integer.parseInt(source,16);
			switch (value) {
			case NBZXProtocol.PROTOCOL_CMD_SOURCE_ALL://所有
				yzUtil.doSwichAll();
				yzUtil.openMusicApp();
				String indexStr = protocolData.substring(4, 8);
				int index = Integer.parseInt(indexStr,16);
				yzUtil.playMusicByPos(index);

				break;
			case NBZXProtocol.PROTOCOL_CMD_SOURCE_LOCAL://本地
				yzUtil.doSwichLocal();
				yzUtil.openMusicApp();
				String indexStr2 = protocolData.substring(4, 8);
				int index2 = Integer.parseInt(indexStr2,16);
				yzUtil.playMusicByPos(index2);
				break;
			case NBZXProtocol.PROTOCOL_CMD_SOURCE_TF://TF
				yzUtil.doSwichTF();
				yzUtil.openMusicApp();
				String indexStr3 = protocolData.substring(4, 8);
				int index3 = Integer.parseInt(indexStr3,16);
				yzUtil.playMusicByPos(index3);
				break;
			case NBZXProtocol.PROTOCOL_CMD_SOURCE_U://USB
				yzUtil.doSwichUSB();
				yzUtil.openMusicApp();
				String indexStr4 = protocolData.substring(4, 8);
				int index4 = Integer.parseInt(indexStr4,16);
				yzUtil.playMusicByPos(index4);
				break;
			default:
				
				break;
			}

			break;
		}
		
		case NBZXProtocol.PROTOCOL_CMD_SOURCE_LOCAL_AND_PLAY: {// 直接播放第一首 8D
			String source = protocolData.substring(2, 4);
			int value = Integer.parseInt(source,16);
			// Uses the same source codes as 89 but always plays position 0 and reads no index.
			switch (value) {
			case NBZXProtocol.PROTOCOL_CMD_SOURCE_ALL://所有
				yzUtil.doSwichAll();
				yzUtil.openMusicApp();
				yzUtil.playMusicByPos(0);
			
				break;
			case NBZXProtocol.PROTOCOL_CMD_SOURCE_LOCAL://本地
				yzUtil.doSwichLocal();
				yzUtil.openMusicApp();
				yzUtil.playMusicByPos(0);
				break;
			case NBZXProtocol.PROTOCOL_CMD_SOURCE_TF://TF
				yzUtil.doSwichTF();
				yzUtil.openMusicApp();
				yzUtil.playMusicByPos(0);
				break;
			case NBZXProtocol.PROTOCOL_CMD_SOURCE_U://USB
				yzUtil.doSwichUSB();
				yzUtil.openMusicApp();
				yzUtil.playMusicByPos(0);
				break;
			default:
				
				break;
			}
			
			break;
		}

		default:
			break;
		}

	}

	/**
	 * Keycodes not listed here do nothing.
	 */
	private void dealKeycode(String keycode) {

		switch (keycode) {
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_POWERON:
			yzUtil.setShutDown(0);//开机
			break;
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_POWEROFF:
			yzUtil.setShutDown(1);//关机
			break;
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_PLAY://播放
			yzUtil.play();
			break;
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_PAUSE://暂停
			yzUtil.pause();
			break;
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_PLAY_OR_PAUSE://播放暂停切换
			yzUtil.pauseAndPlay();
			break;
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_STOP://停止
			yzUtil.stop();
			break;
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_VOLUME_LOWER://音量减
				yzUtil.volLower();
			break;
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_VOLUME_INCREASE://音量加
			yzUtil.volIncrease();
			break;
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_UNMUTE://取消静音
			yzUtil.cancelMute();
			break;
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_MUTE://静音
			yzUtil.mute();
			break;
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_MUTE_ONOROFF://静音切换
			yzUtil.muteOrUnmute();
			break;
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_PREV://上一首
			yzUtil.pre();
			break;
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_NEXT://下一首
			yzUtil.next();
			break;
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_AUX://音频输入
			yzUtil.openAux();
			break;
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_HOME://回到桌面
			yzUtil.sendHomeKey();
			break;
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_ALL://返回全部音乐
			yzUtil.doSwichAll();
			yzUtil.openMusicApp();
			break;
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_LOCAL://返回本地音乐
			yzUtil.doSwichLocal();
			yzUtil.openMusicApp();
			break;
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_TF://返回TF音乐
			yzUtil.doSwichTF();
			yzUtil.openMusicApp();
			break;
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_USB://返回USB音乐
			yzUtil.doSwichUSB();
			yzUtil.openMusicApp();
			break;		
		case NBZXProtocol.PROTOCOL_CMD_KEYCODE_SCENE://返回场景音乐
			yzUtil.doSwichScene();
			yzUtil.openMusicApp();
			break;
		}
	}


	class ParseThread extends Thread {
		@Override
		public void run() {
			LogUtil.logd(this, TAG, "开始解析");

			// Frame text is "FA", four id characters (group, device), two hex length characters
			// counting bytes, then the data, two check characters and two end characters.
			while (running) {

				if (!TextUtils.isEmpty(buffer)) {

					int scanned = buffer.length();
					int start = buffer.indexOf("FA");// 查找开始位置

					if (start >= 0) {
						
						LogUtil.logd(this, TAG, "处理命令 开始 start="+start);

						try {

							// Discards everything before the marker so the frame fields can be
							// read from index 0.
							buffer.delete(0, start);// 清楚start之前的数据

							// A frame not yet whole stays in the buffer until the rest of it arrives.
							if (buffer.length() < 8 || buffer.length() < 8 + Integer.parseInt(buffer.substring(6, 8), 16) * 2 + 4) {
								SystemClock.sleep(20);
								continue;
							}

							String id = buffer.substring(2, 6);// 获取id

							int dataLen = Integer.parseInt(buffer.substring(6, 8), 16);// 获取数据长度
							// Length counts bytes of two hex characters each. For example, "03"
							// gives 6 data characters at 8–14, check at 14–16 and end at 16–18,
							// and 18 characters are removed after handling.
							dataLen = dataLen * 2;

							String data = buffer.substring(8, 8 + dataLen);// 获取数据
							String crc = buffer.substring(8 + dataLen, 8 + dataLen + 2);// crc
																						// 数据
							String end = buffer.substring(8 + dataLen + 2, 8 + dataLen + 4);// 协议尾数据

							// Checks run in order: end, then id, then CRC. Any failure throws
							// before parseData is reached.
							if (!NBZXProtocol.checkEnd(end)) {
								throw (new NBZXProtocolException("protocol end is error ,error end=" + end));
							}

							// 如果前面都没问题的话 对 ID进行校验
							String group = id.substring(0, 2);
							String dev = id.substring(2, 4);
							if (!NBZXProtocol.checkID(group, dev)) {
								throw (new NBZXProtocolException("protocol id not match"));
							}

							if (!NBZXProtocol.checkCRC(group, dev, data, crc)) {
								throw (new NBZXProtocolException("protocol crc error"));
							}

							parseData(group, dev, data);

							// Removed only after parseData returns normally; an exception from
							// parseData takes the catch path instead.
							buffer.delete(0, 8 + dataLen + 4);

							LogUtil.logd(this, TAG, "处理命令 完成");
							
						} catch (Exception e) {
							e.printStackTrace();
							// Drops only the leading "FA", so the next pass searches for the
							// following marker.
							buffer.delete(0, 2);
						}
					} else {
						// Text scanned without a marker is dropped, but for its last character.
						buffer.delete(0, scanned - 1);
						SystemClock.sleep(20);
					}
				} else {
					SystemClock.sleep(20);
				}
			}
		}
	}

}
