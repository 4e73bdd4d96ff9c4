/*
 * Converts between a binary UDP frame format and small JSON records with string fields Type,
 * Order, ID and Key, in both directions, through one shared instance. Incoming bytes go into a
 * buffer that persists across calls. That buffer is scanned for frames that start 0xF2 0xC0, carry
 * a length byte and end with a 16-bit sum checksum. Each valid frame's payload is cut into
 * sub-records, and Gson turns each one into a JSON string. Outgoing JSON is parsed back into the
 * four fields and packed into a fixed 24-byte frame with the same header and checksum rule.
 * Because both buffers are instance fields, bytes left over from one call are processed at the
 * start of the next.
 */
package com.aldedex.lib;

import com.google.gson.Gson;

import java.util.ArrayList;

public class UDPClassChangeUdp {

    /**
     * 基本变量
     *
     */
    private static UDPClassChangeUdp instance;
    /**
     * Each instance owns one of these; its controlFlagAdd result becomes the second control byte
     * of every frame built by change_json_to_udp.
     */
    ClassPublicVariable classPublicVariable = new ClassPublicVariable();

    /**
     * 声明广播key
     *
     */
    public final static String ACTION_PLAY_SCENE_MUSIC2 = "action.music.intent.option";

    public static final String ACTION_MUSIC_INTENT_OPTION = "music_option";
    public static final String EXTRA_SCREEN_ID = "screen_id";
    public static final String EXTRA_SCREEN_KEY = "screen_key";
    public static final String EXTRA_SCREEN_STATE = "screen_state";
    public final static int ACTION_PLAY_SCENE_MUSIC = 0x20;

    public static final String EXTRA_TYPE = "play_type";
    public static final int TYPE_SCENE = 1;

    /**
     * json中的字段
     *
     */
    public static final String JSON_KEY_TYPE = "Type";
    public static final String JSON_KEY_ORDER = "Order";
    public static final String JSON_KEY_ID = "ID";
    public static final String JSON_KEY_KEY = "Key";

    private UDPClassChangeUdp() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares the same receive buffers and control-flag source.
     */
    public static UDPClassChangeUdp getInstance() {
        if (instance == null) {
            instance = new UDPClassChangeUdp();
        }
        return instance;
    }

    /**************************************************************************************************************

     /* action
     * 描述	用UDP协议与智能WiFi上报的数据，转化成json数据。
     * 数值直接转成int-->String
     *
     **************************************************************************************************************/
    private ArrayList<Byte> bufferUdp = new ArrayList<Byte>();
    /**
     * Both buffers outlive a single call. bufferUdp keeps a partial frame until the rest arrives.
     * subBufferUdp keeps any fewer-than-five command bytes the last frame left unconsumed, and
     * these end up ahead of the next frame's payload.
     */
    private ArrayList<Byte> subBufferUdp = new ArrayList<Byte>();

    /**
     * Returns one JSON string per decoded command, in arrival order; input holding no complete
     * valid frame yields an empty list while its bytes stay buffered, e.g. 20 bytes of a 46-byte
     * frame return nothing until a later call supplies the other 26.
     */
    public ArrayList<String> change_udp_to_json(byte[] _data) {

        ArrayList<String> _listString = new ArrayList<String>();

        // data缓冲至bufferUdp中。
        for (int i = 0; i < _data.length; i++) {
            bufferUdp.add(_data[i]);
        }

        // Three bytes are the minimum needed to read the header and the length byte; anything
        // shorter waits for the next call.
        while (bufferUdp.size() >= 3) {

            // 包头不正确。
            if ((bufferUdp.get(0) != (byte) 0xF2) || (bufferUdp.get(1) != (byte) 0xC0)) {
                bufferUdp.remove(0); // 去除第一个字节。
                continue;
            }

            // 计算出帧全长。
            int allCount = byteToInt(bufferUdp.get(2)) + 5;
            // The +5 covers the two header bytes, the length byte and the two checksum bytes, so a
            // length byte of 0x29 (41) gives a 46-byte frame; if fewer bytes are buffered the loop
            // stops and the frame is finished on a later call.
            if (bufferUdp.size() < allCount) {
                break;
            }


            // 取帧长字节和。
            int frameAll = 0;
            // Sums every byte from the header up to, but not including, the two trailing checksum
            // bytes, each taken unsigned through byteToInt.
            for (int i = 0; i < allCount - 2; i++) {
                frameAll = frameAll + byteToInt(bufferUdp.get(i));
            }

            // 判断校验和。
            if (frameAll != ((byteToInt(bufferUdp.get(allCount - 2)) << 8) + byteToInt(bufferUdp.get(allCount - 1)))) {
                // The last two bytes hold that sum high byte first, so a sum of 2623 (0x0A3F) must
                // appear as 0x0A, 0x3F; on mismatch only one byte is dropped, so a real header
                // inside the bad data can still be found.
                bufferUdp.remove(0); // 去除第一个字节。
                continue;
            }


            // 数据长度不够。
            if (allCount < (34 + 12)) {
                // 46 is the 44 fixed bytes before the command bytes plus the two checksum bytes,
                // so the length byte must be at least 41.
                bufferUdp.remove(0); // 去除第一个字节。
                continue;
            }

            // 第17字节须为0xFE。
            if (bufferUdp.get(17) != (byte) 0xFE) {
                // Like a bad header, a frame rejected here is dropped one byte at a time, so even
                // a checksum-valid frame is rescanned from its second byte.
                bufferUdp.remove(0); // 去除第一个字节。
                continue;
            }

            //设备反馈数据，数据抽取有效部分
            int subAllCount = allCount - (34 + 12);
            // Command bytes run from index 44 up to just before the checksum, so their count is
            // allCount - 46; a 46-byte frame carries none and is simply consumed.
            if (subAllCount != 0) {
                //有命令
                //抽取有效部分，放到subBufferUdp中
                for (int i = (34 + 10); i < subAllCount + (34 + 10); i++) {
                    // Appended, not copied into a fresh list, so these follow any bytes left in
                    // subBufferUdp from an earlier frame.
                    subBufferUdp.add(bufferUdp.get(i));
                }

                // Each record starts with a byte one less than its size (0x04 → 5 bytes, 0x05 → 6,
                // 0x07 → 8, 0x09 → 10), then 0x11, then an order code; a byte that fits no record
                // is dropped singly and the scan restarts on the next one.
                while (subBufferUdp.size() >= 5) {
                    // Because this byte must be 0x11, every Type read from byte 1 comes out as the
                    // string "17".
                    if (subBufferUdp.get(1) == (byte) 0x11) {
                        if (subBufferUdp.get(2) == (byte) 0x01 || subBufferUdp.get(2) == (byte) 0x02 || subBufferUdp.get(2) == (byte) 0x03 || subBufferUdp.get(2) == (byte) 0xC3
                                || subBufferUdp.get(2) == (byte) 0x04) {
                            if (subBufferUdp.get(2) == (byte) 0x01) {
                                // Five-byte record: bytes 1 to 4 become Type, Order, ID and Key as
                                // unsigned decimal strings, e.g. 04 11 01 03 02 gives Type "17",
                                // Order "1", ID "3", Key "2".
                                if (subBufferUdp.get(0) == (byte) 0x04) {
                                    String _strType = String.valueOf(byteToInt(subBufferUdp.get(1)));
                                    String _strOrder = String.valueOf(byteToInt(subBufferUdp.get(2)));
                                    String _strID = String.valueOf(byteToInt(subBufferUdp.get(3)));
                                    String _strKey = String.valueOf(byteToInt(subBufferUdp.get(4)));

                                    String strJson = json_serialize(_strType, _strOrder, _strID, _strKey);
                                    _listString.add(strJson);

                                    for (int i = 0; i < 5; i++) {
                                        subBufferUdp.remove(0);
                                    }
                                } else if (subBufferUdp.get(0) == (byte) 0x07) {
                                    // An eight-byte record whose tail is not yet buffered is not
                                    // waited for; its first byte is dropped and the rest
                                    // rescanned.
                                    if (subBufferUdp.size() < 8) {
                                        subBufferUdp.remove(0);
                                    } else {
                                        // Same four fields as the five-byte form; bytes 5 to 7 are
                                        // skipped when the eight bytes are removed below.
                                        String _strType = String.valueOf(byteToInt(subBufferUdp.get(1)));
                                        String _strOrder = String.valueOf(byteToInt(subBufferUdp.get(2)));
                                        String _strID = String.valueOf(byteToInt(subBufferUdp.get(3)));
                                        String _strKey = String.valueOf(byteToInt(subBufferUdp.get(4)));

                                        String strJson = json_serialize(_strType, _strOrder, _strID, _strKey);
                                        _listString.add(strJson);

                                        for (int i = 0; i < 8; i++) {
                                            subBufferUdp.remove(0);
                                        }
                                    }
                                } else {
                                    subBufferUdp.remove(0);
                                }
                            } else if (subBufferUdp.get(2) == (byte) 0x02) {
                                // Order code 0x02 is decoded exactly like 0x01, so the Order field
                                // comes out as "2".
                                if (subBufferUdp.get(0) == (byte) 0x04) {
                                    String _strType = String.valueOf(byteToInt(subBufferUdp.get(1)));
                                    String _strOrder = String.valueOf(byteToInt(subBufferUdp.get(2)));
                                    String _strID = String.valueOf(byteToInt(subBufferUdp.get(3)));
                                    String _strKey = String.valueOf(byteToInt(subBufferUdp.get(4)));

                                    String strJson = json_serialize(_strType, _strOrder, _strID, _strKey);
                                    _listString.add(strJson);

                                    for (int i = 0; i < 5; i++) {
                                        subBufferUdp.remove(0);
                                    }
                                } else if (subBufferUdp.get(0) == (byte) 0x07) {
                                    if (subBufferUdp.size() < 8) {
                                        subBufferUdp.remove(0);
                                    } else {
                                        String _strType = String.valueOf(byteToInt(subBufferUdp.get(1)));
                                        String _strOrder = String.valueOf(byteToInt(subBufferUdp.get(2)));
                                        String _strID = String.valueOf(byteToInt(subBufferUdp.get(3)));
                                        String _strKey = String.valueOf(byteToInt(subBufferUdp.get(4)));

                                        String strJson = json_serialize(_strType, _strOrder, _strID, _strKey);
                                        _listString.add(strJson);

                                        for (int i = 0; i < 8; i++) {
                                            subBufferUdp.remove(0);
                                        }
                                    }
                                } else {
                                    subBufferUdp.remove(0);
                                }
                            } else if (subBufferUdp.get(2) == (byte) 0x03 || subBufferUdp.get(2) == (byte) 0xC3) {
                                // Six-byte record with order code 0x03 or 0xC3; byte 4 is not
                                // read, and byte 5 is a bit mask expanded into six JSON records.
                                if (subBufferUdp.get(0) == (byte) 0x05) {
                                    if (subBufferUdp.size() < 6) {
                                        subBufferUdp.remove(0);
                                    } else {
                                        // Here Order is not taken from byte 2: it is "2" or "1"
                                        // according to a mask bit, and Key is that bit's position
                                        // counted from 1.
                                        String _strType = String.valueOf(byteToInt(subBufferUdp.get(1)));
                                        String _strID = String.valueOf(byteToInt(subBufferUdp.get(3)));
                                        String _strOrder;
                                        String _strKey;

                                        // 第5字节的每一位对应一个Key，置位为"2"，否则为"1"。
                                        if ((subBufferUdp.get(5) & 0x01) == 0x01) {
                                            _strOrder = "2";
                                            _strKey = "1";

                                            String strJson = json_serialize(_strType, _strOrder, _strID, _strKey);
                                            _listString.add(strJson);
                                        } else {
                                            _strOrder = "1";
                                            _strKey = "1";

                                            String strJson = json_serialize(_strType, _strOrder, _strID, _strKey);
                                            _listString.add(strJson);
                                        }

                                        if ((subBufferUdp.get(5) & 0x02) == 0x02) {
                                            _strOrder = "2";
                                            _strKey = "2";

                                            String strJson = json_serialize(_strType, _strOrder, _strID, _strKey);
                                            _listString.add(strJson);
                                        } else {
                                            _strOrder = "1";
                                            _strKey = "2";

                                            String strJson = json_serialize(_strType, _strOrder, _strID, _strKey);
                                            _listString.add(strJson);
                                        }

                                        if ((subBufferUdp.get(5) & 0x04) == 0x04) {
                                            _strOrder = "2";
                                            _strKey = "3";

                                            String strJson = json_serialize(_strType, _strOrder, _strID, _strKey);
                                            _listString.add(strJson);
                                        } else {
                                            _strOrder = "1";
                                            _strKey = "3";

                                            String strJson = json_serialize(_strType, _strOrder, _strID, _strKey);
                                            _listString.add(strJson);
                                        }

                                        if ((subBufferUdp.get(5) & 0x08) == 0x08) {
                                            _strOrder = "2";
                                            _strKey = "4";

                                            String strJson = json_serialize(_strType, _strOrder, _strID, _strKey);
                                            _listString.add(strJson);
                                        } else {
                                            _strOrder = "1";
                                            _strKey = "4";

                                            String strJson = json_serialize(_strType, _strOrder, _strID, _strKey);
                                            _listString.add(strJson);
                                        }

                                        if ((subBufferUdp.get(5) & 0x10) == 0x10) {
                                            _strOrder = "2";
                                            _strKey = "5";

                                            String strJson = json_serialize(_strType, _strOrder, _strID, _strKey);
                                            _listString.add(strJson);
                                        } else {
                                            _strOrder = "1";
                                            _strKey = "5";

                                            String strJson = json_serialize(_strType, _strOrder, _strID, _strKey);
                                            _listString.add(strJson);
                                        }

                                        if ((subBufferUdp.get(5) & 0x20) == 0x20) {
                                            _strOrder = "2";
                                            _strKey = "6";

                                            String strJson = json_serialize(_strType, _strOrder, _strID, _strKey);
                                            _listString.add(strJson);
                                        } else {
                                            _strOrder = "1";
                                            _strKey = "6";

                                            String strJson = json_serialize(_strType, _strOrder, _strID, _strKey);
                                            _listString.add(strJson);
                                        }

                                        for (int i = 0; i < 6; i++) {
                                            subBufferUdp.remove(0);
                                        }
                                    }
                                } else {
                                    subBufferUdp.remove(0);
                                }
                            } else if (subBufferUdp.get(2) == (byte) 0x04) {
                                // Ten-byte record with order code 0x04; it yields output only when
                                // byte 4 is 0x03 but is consumed whole either way.
                                if (subBufferUdp.get(0) == (byte) 0x09) {
                                    if (subBufferUdp.size() < 10) {
                                        subBufferUdp.remove(0);
                                    } else {
                                        if (subBufferUdp.get(4) == (byte)0x03) {
                                            // Type comes from byte 5 rather than byte 1, Order is
                                            // fixed at "1", ID and Key come from bytes 8 and 9,
                                            // and bytes 6 and 7 are not read.
                                            String _strType = String.valueOf(byteToInt(subBufferUdp.get(5)));
                                            String _strOrder = "1";
                                            String _strID = String.valueOf(byteToInt(subBufferUdp.get(8)));
                                            String _strKey = String.valueOf(byteToInt(subBufferUdp.get(9)));

                                            String strJson = json_serialize(_strType, _strOrder, _strID, _strKey);
                                            _listString.add(strJson);
                                        }

                                        for (int i = 0; i < 10; i++) {
                                            subBufferUdp.remove(0);
                                        }
                                    }
                                } else {
                                    subBufferUdp.remove(0);
                                }
                            }
                        } else {
                            // Order codes other than 0x01, 0x02, 0x03, 0xC3 and 0x04 are skipped
                            // one byte at a time.
                            subBufferUdp.remove(0);
                        }
                    } else {
                        subBufferUdp.remove(0);
                    }
                }
            }

            // The whole frame, checksum included, is removed only after its commands are
            // extracted, so the outer loop then examines whatever follows it.
            for (int i = 0; i < allCount; i++) {
                bufferUdp.remove(0);
            }
        }

        return _listString;
    }


    /**************************************************************************************************************

     /* action
     * 描述	json数据，转化成用UDP协议。
     *
     **************************************************************************************************************/
    public byte[] change_json_to_udp(String _strJson) {

        // Gson maps the JSON onto the four string fields; each is then read with Integer.parseInt,
        // which throws NumberFormatException for text that is not a decimal integer.
        ClassAgreement classAgreement = json_deserialize(_strJson);

        byte[] frameHead_Array = {(byte) 0xF2, (byte) 0xC0};
        // 19 counts the bytes between the length byte and the checksum: eight flag bytes, two
        // control bytes, four address bytes, the instruction length and four command bytes; under
        // the decoder's +5 rule the built frame is 24 bytes.
        byte frameAllLength = 0x13;//此处字节为19
        byte[] frameNetFlag_Array = {(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff};

        // Called once per encoded frame, so the value can differ between frames.
        byte frameControlFlag2 = classPublicVariable.controlFlagAdd();

        byte[] frameControlFlag_Array = {(byte) 0x00, frameControlFlag2};
        byte[] frameIP_Array = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        byte frameInstructLength = 0x04; //数据长度(四个字节)
        // The cast keeps only the low eight bits, so 300 becomes 44 and -1 becomes 0xFF.
        byte frameType = (byte) Integer.parseInt(classAgreement.getType());
        byte frameOrder = (byte) Integer.parseInt(classAgreement.getOrder());
        byte frameID = (byte) Integer.parseInt(classAgreement.getID());
        byte frameKey = (byte) Integer.parseInt(classAgreement.getKey());

        ArrayList<Byte> bufferCombine = new ArrayList<Byte>();
        bufferCombine.add(frameHead_Array[0]);
        bufferCombine.add(frameHead_Array[1]);
        bufferCombine.add(frameAllLength);
        bufferCombine.add(frameNetFlag_Array[0]);
        bufferCombine.add(frameNetFlag_Array[1]);
        bufferCombine.add(frameNetFlag_Array[2]);
        bufferCombine.add(frameNetFlag_Array[3]);
        bufferCombine.add(frameNetFlag_Array[4]);
        bufferCombine.add(frameNetFlag_Array[5]);
        bufferCombine.add(frameNetFlag_Array[6]);
        bufferCombine.add(frameNetFlag_Array[7]);
        bufferCombine.add(frameControlFlag_Array[0]);
        bufferCombine.add(frameControlFlag_Array[1]);
        bufferCombine.add(frameIP_Array[0]);
        bufferCombine.add(frameIP_Array[1]);
        bufferCombine.add(frameIP_Array[2]);
        bufferCombine.add(frameIP_Array[3]);
        bufferCombine.add(frameInstructLength);
        bufferCombine.add(frameType);
        bufferCombine.add(frameOrder);
        bufferCombine.add(frameID);
        bufferCombine.add(frameKey);

        int frameAll = 0;
        // The checksum is the unsigned sum of the 22 bytes already added, written high byte then
        // low byte, the same rule the decoder checks.
        for (int i = 0; i < bufferCombine.size(); i++) {
            frameAll = frameAll + byteToInt(bufferCombine.get(i));
        }
        // The largest possible sum is 22 × 255 = 5610, which fits in these two bytes without loss.
        bufferCombine.add((byte) (frameAll >> 8));
        bufferCombine.add((byte) (frameAll & 0x000000FF));

        byte[] data = new byte[bufferCombine.size()];
        for (int i = 0; i < bufferCombine.size(); i++) {
            data[i] = bufferCombine.get(i);
        }

        return data;
    }

    /**************************************************************************************************************
     *
     *
     * action
     * 描述	用到的其他函数，json数据转化。
     *
     **************************************************************************************************************/
    private String json_serialize(String _Type, String _Order, String _ID, String _Key) {

        // Gson writes the object's fields as JSON; a new Gson object is built on every call.
        ClassAgreement classAgreement = new ClassAgreement(_Type, _Order, _ID, _Key);
        Gson gson = new Gson();
        return gson.toJson(classAgreement);
    }
    private ClassAgreement json_deserialize(String _strJson) {

        Gson gson = new Gson();
        return gson.fromJson(_strJson, ClassAgreement.class);
    }
    /**
     * Maps a signed byte to 0 to 255: non-negative values stay, negative ones get 256 added, so
     * (byte) 0xF2, which is -14, becomes 242; every sum and string conversion relies on this so
     * bytes above 0x7F never count as negative.
     */
    private int byteToInt(byte _byte) {
        if (_byte >= 0) {
            return _byte;
        } else {
            return 256 + _byte;
        }
    }

}
