/*
 * Sends one SOAP call to url plus the service name, with the given string as its single "param"
 * property, and returns the response as text. The static url and iscBus fields are shared by all
 * callers.
 */
package com.lanviza.minsheng.util;

import android.util.Log;

import com.lanviza.minsheng.application.AppConfig;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class HTTPUtil {
	private static final String TAG = HTTPUtil.class.getSimpleName();
	
	public static String url = AppConfig.WS_URL;
	public static boolean iscBus = false;	//是否走WSBS代理接口调用

	public static String excute(String method, String services, String param) throws IOException, XmlPullParserException{
		Log.d(TAG, "----------------------param:"+param);
		Log.d(TAG, "----------------------method="+method+", services="+services);
		Log.d(TAG, "----------------------url="+url);
		// For example, services "User" becomes "WSBS_User_Proxy". The static url is also
		// overwritten here and stays changed for every later call.
		if(iscBus){
			services = "WSBS_"+services+"_Proxy";
			url = "http://203.0.113.124:8280/services/";
		}
		//命名空间
	    String nameSpace="http://service.rest2.cms.jeecms.com/";
	    
		SoapObject object = new SoapObject(nameSpace, method);
		
		object.addProperty("param", param);
		
		SoapSerializationEnvelope serializer = new SoapSerializationEnvelope(110);
	
		serializer.setOutputSoapObject(object);
		
		//发送SOAP请求
		HttpTransportSE ht = new HttpTransportSE(url+services);
		// Passes a null SOAP action; after the call, the envelope holds the reply that is read
		// next.
		ht.call(null, serializer);	
		String response = serializer.getResponse().toString();
		
		Log.d(TAG, "----------------------response:"+response);
		return response;
	}
	
	
	
}
