/*
 * Sends a UTF-8 JSON body by POST with 10-second connect and read timeouts and reads the whole
 * reply as UTF-8 text.
 */
package cn.com.vellera.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以JSON文本为请求体的POST请求．
 */
public class HttpUtil {
	/** 发送JSON，返回应答文本；失败时返回空串 */
	public static String post(String body, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// For a status of 400 or above, HttpURLConnection throws here, so those replies also
			// end in the catch and return an empty string, which callers cannot tell apart from an
			// empty body.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			LogUtil.error(e);
			return "";
		} finally {
			if (conn != null) {
				// Runs on both success and failure, so the connection is always released once
				// opened.
				conn.disconnect();
			}
		}
	}
}
