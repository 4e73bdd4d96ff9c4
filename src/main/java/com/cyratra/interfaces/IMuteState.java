/*
 * Declares one query that returns a boolean mute state from whatever implements it.
 */
package com.cyratra.interfaces;

public interface IMuteState {

    boolean getMuteState();
}
