/*
 * Carries everything a detail screen shows about one content, all as plain strings: INDEX_NUMBER,
 * CODENAME, release date, origin and body.
 */
package com.lanviza.minsheng.model;

/**
 * One content in full; TXT is its HTML body. The fields carry the reply's JSON keys.
 */
public class ContentDetailBean {
	private String INDEX_NUMBER;
	private String CODENAME;
	private String RELEASE_DATE;
	private String ORIGIN;
	/**
	 * Holds markup, not plain text, so it needs a view that renders HTML.
	 */
	private String TXT;

	public String getINDEX_NUMBER() {
		return INDEX_NUMBER;
	}

	public String getCODENAME() {
		return CODENAME;
	}

	public String getRELEASE_DATE() {
		return RELEASE_DATE;
	}

	public String getORIGIN() {
		return ORIGIN;
	}

	public String getTXT() {
		return TXT;
	}
}
