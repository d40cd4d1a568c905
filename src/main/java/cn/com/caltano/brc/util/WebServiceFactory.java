package cn.com.caltano.brc.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONStringer;

/**
 * Posts JSON to the tournament's web service. WEB_SERVICE_HOST is its base, ending in "/".
 */
public class WebServiceFactory {
	private static final int TIMEOUT_MILLIS = 2000;

	public static String WEB_SERVICE_HOST = "";

	/**
	 * Returns the reply text, or "" when the status is not 200. A timeout reaches the caller as
	 * SocketTimeoutException.
	 */
	public String postUrl(String urlSpec, JSONStringer parameters) throws IOException, SocketTimeoutException {
		HttpURLConnection connection = (HttpURLConnection) new URL(urlSpec).openConnection();
		connection.setConnectTimeout(TIMEOUT_MILLIS);
		connection.setReadTimeout(TIMEOUT_MILLIS);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try {
			OutputStream out = connection.getOutputStream();
			out.write(parameters.toString().getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return "";
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;)
				body.write(buffer, 0, n);
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
