/*
 * Gson deserializer that turns a JSON string into a Date by reading its first run of digits, with
 * an optional leading minus, as milliseconds since the epoch.
 */
package cn.com.caltano.brc.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the service's dates, written as "/Date(1388534400000+0800)/" or as plain milliseconds.
 */
public class DateDeserializer implements JsonDeserializer<Date> {
	private static final Pattern MILLIS = Pattern.compile("-?\\d+");

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		// For "/Date(1388534400000+0800)/" the match stops at the "+", so the +0800 part plays no
		// part in the result.
		Matcher m = MILLIS.matcher(json.getAsString());
		if (!m.find())
			throw new JsonParseException("Not a date: " + json);
		return new Date(Long.parseLong(m.group()));
	}
}
