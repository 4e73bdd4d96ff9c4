/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyratra.protocols;

public class NBZXRProtocol {

}
