/*
 * Holds a channel's id and name with read-only getters. Being Serializable lets it travel whole in
 * a Bundle or Intent extra.
 */
package com.lanviza.minsheng.model;

import java.io.Serializable;

/**
 * A channel of the web service; the fields carry the reply's JSON keys.
 */
public class ChannelBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String CHANNELID;
	private String CHANNELNAME;

	public String getCHANNELID() {
		return CHANNELID;
	}

	public String getCHANNELNAME() {
		return CHANNELNAME;
	}
}
