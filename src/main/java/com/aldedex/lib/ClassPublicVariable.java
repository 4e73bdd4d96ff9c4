/*
 * Keeps a public rolling counter that counts up from 1 to 31 and then wraps back to 1.
 */
package com.aldedex.lib;

public class ClassPublicVariable {
    public byte byteControlFlag                 = 0;
    public byte byteControlFlag_lowLimit        = 1;
    public byte byteControlFlag_highLimit       = 31;

    /** byteControlFlag自加方法，超过上限后回到下限
     * @return 自加后的值
     */
    public byte controlFlagAdd() {
        byteControlFlag ++;
        // Starting from 0, the first call returns 1, and the call after 31 returns 1.
        if (byteControlFlag > byteControlFlag_highLimit) {
            byteControlFlag = byteControlFlag_lowLimit;
        }
        return byteControlFlag;
    }


}
