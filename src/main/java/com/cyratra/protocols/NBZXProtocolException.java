/*
 * Checked exception carrying only a message, for protocol errors.
 */
package com.cyratra.protocols;

public class NBZXProtocolException extends Exception {
    public NBZXProtocolException(String msg) {
        super(msg);
    }
}
