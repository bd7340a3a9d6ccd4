/*
 * Holds one village's id and short name, read-only once filled.
 */
package com.lanviza.minsheng.model;

/**
 * A village code under a town; the fields carry the reply's JSON keys.
 */
public class VillageBean {
	private String ID;
	private String SHORTNAME;

	public String getID() {
		return ID;
	}

	public String getSHORTNAME() {
		return SHORTNAME;
	}
}
