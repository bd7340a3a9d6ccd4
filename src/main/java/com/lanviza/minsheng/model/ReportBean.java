/*
 * Holds a filed complaint's title, text, creation time, reply flag and reply text. It is
 * Serializable, so ComplaintsTest can read it back whole from the "reportBean" extra.
 */
package com.lanviza.minsheng.model;

import java.io.Serializable;

/**
 * A complaint; SFHF is "0" until it has a reply, HFNR. The fields carry the reply's JSON keys.
 */
public class ReportBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String MAINTITLE;
	private String CONTENT;
	private String CREATETIME;
	/**
	 * Kept as a string and compared as one; ComplaintsTest uses "1" for an answered complaint.
	 */
	private String SFHF;
	private String HFNR;

	public String getMAINTITLE() {
		return MAINTITLE;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public String getCREATETIME() {
		return CREATETIME;
	}

	public String getSFHF() {
		return SFHF;
	}

	public String getHFNR() {
		return HFNR;
	}
}
