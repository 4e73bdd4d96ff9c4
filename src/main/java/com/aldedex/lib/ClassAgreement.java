/*
 * Holds the four string fields of one bus packet. Gson maps this class to and from JSON, and
 * Rs485ProtocolChange fills or reads it.
 */
package com.aldedex.lib;

public class ClassAgreement {
	
	/**
	 * Gson uses these field names as the JSON keys, so renaming one changes the JSON text.
	 */
	private String Type		= "";
	private String Order	= "";
	private String ID		= "";
	private String Key		= "";

	public ClassAgreement(String _Type, String _Order, String _ID, String _Key) {

		this.Type		= _Type;
        this.Order		= _Order;
        this.ID			= _ID;
        this.Key		= _Key;
	}

	public String getType() {
		return Type;
	}

	public void setType(String _Type) {
		this.Type = _Type;
	}

	public String getOrder() {
		return Order;
	}

	public void setOrder(String _Order) {
		this.Order = _Order;
	}

	public String getID() {
		return ID;
	}

	public void setID(String _ID) {
		this.ID = _ID;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String _Key) {
		this.Key = _Key;
	}

}
