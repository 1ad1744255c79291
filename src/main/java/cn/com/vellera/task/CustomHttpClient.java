/*
 * Wraps one DefaultHttpClient with 15-second connect and read timeouts and turns its failures into
 * the checked HttpException.
 */
package cn.com.vellera.task;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;

/**
 * 带超时设置的 HTTP GET 客户端．
 */
public class CustomHttpClient {
	private static final int TIMEOUT = 15000;
	private final DefaultHttpClient client = new DefaultHttpClient();

	public CustomHttpClient() {
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
	}

	public HttpResponse get(String url) throws HttpException {
		try {
			// I/O failures and timeouts come back as HttpException with the URL in the message; a
			// malformed URL makes HttpGet throw IllegalArgumentException, which is wrapped the
			// same way.
			return client.execute(new HttpGet(url));
		} catch (IOException e) {
			throw new HttpException("请求失败: " + url, e);
		} catch (IllegalArgumentException e) {
			throw new HttpException("地址有误: " + url, e);
		}
	}
}
