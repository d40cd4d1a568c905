/*
 * Builds a Gson that parses Date fields through DateDeserializer; each call returns a new
 * instance.
 */
package cn.com.caltano.brc.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public class GsonFactory {
	public static Gson newInstance(){
		GsonBuilder gsonb = new GsonBuilder();
		gsonb.registerTypeAdapter(Date.class, new DateDeserializer()); // register it for the Date type
		return gsonb.create();
	}
}
