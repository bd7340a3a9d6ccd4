/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is served by no registry): only what
 * the app calls. Writes the request as a SOAP 1.1 envelope and reads the reply's first body
 * element: its first child's text is the response, a Fault becomes an IOException.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope {
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private SoapObject bodyOut;
	private Object response;

	/** Only SOAP 1.1 (version 110), the one the app asks for, is written. */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	public Object getResponse() {
		return response;
	}

	public String toXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
		xml.append("<n0:").append(bodyOut.name).append(" xmlns:n0=\"")
				.append(escape(bodyOut.namespace)).append("\">");
		for (String[] property : bodyOut.properties) {
			xml.append('<').append(property[0]).append('>');
			if (property[1] != null) {
				xml.append(escape(property[1]));
			}
			xml.append("</").append(property[0]).append('>');
		}
		xml.append("</n0:").append(bodyOut.name).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, null);
		nextElement(parser);
		if (!"Envelope".equals(parser.getName())) {
			throw new XmlPullParserException("not a SOAP envelope: " + parser.getName());
		}
		do {
			nextElement(parser);
		} while (!"Body".equals(parser.getName()));
		nextElement(parser);
		if ("Fault".equals(parser.getName())) {
			String faultString = null;
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG
						&& "faultstring".equals(parser.getName())) {
					faultString = parser.nextText();
				}
			}
			// Throws here, from parse, as a plain IOException; ksoap2 keeps the fault and throws a
			// SoapFault from getResponse instead.
			throw new IOException("SOAP fault: " + faultString);
		}
		// The method's response element; the result is its first child.
		nextElement(parser);
		// A plain String; for a simple value ksoap2's getResponse gives a SoapPrimitive.
		response = parser.nextText();
	}

	private static void nextElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		while (parser.next() != XmlPullParser.START_TAG) {
			if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("SOAP reply ends early");
			}
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
