/*
 * Holds one list row's id, title, LMNAME and release date, all as strings. Any date formatting is
 * therefore left to whoever shows the row.
 */
package com.lanviza.minsheng.model;

/**
 * One row of a content list; the fields carry the reply's JSON keys.
 */
public class ContentBean {
	private String CONTENT_ID;
	private String TITLE;
	private String LMNAME;
	private String RELEASE_DATE;

	public String getCONTENT_ID() {
		return CONTENT_ID;
	}

	public String getTITLE() {
		return TITLE;
	}

	public String getLMNAME() {
		return LMNAME;
	}

	public String getRELEASE_DATE() {
		return RELEASE_DATE;
	}
}
