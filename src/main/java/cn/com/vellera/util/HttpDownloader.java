/*
 * Fetches HTTP content through HttpURLConnection in two forms: the whole body as one string, or
 * saved to a file path. downFile opens the stream through getInputStreamFromUrl and hands it to
 * write2SDFromInput, which copies it into the file; downFile then closes the stream. Results are
 * reported by return value, and exceptions are logged through LogUtil rather than thrown.
 */
package cn.com.vellera.util;

import android.webkit.URLUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 文件下载类
 *
 */
public class HttpDownloader {
	/**
	 * 下载URL指向的网页
	 * @param urlStr	网页地址
	 * @return	文本内容
	 */
	public static String download(String urlStr) {
		// URLs that are not http or https return null before any connection is opened.
		if (!URLUtil.isNetworkUrl(urlStr)) {
			return null;
		}
		
		StringBuffer sb = new StringBuffer();
		BufferedReader buffer = null;
		try {
			// 创建一个URL对象
			URL url = new URL(urlStr);
			// 创建一个Http连接
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();

			// 使用IO流读取数据
			buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			String line = null;
			// readLine strips line terminators, so the returned text has its lines joined with no
			// separator.
			while ((line = buffer.readLine()) != null) {	// 一行一行的读取数据
				sb.append(line);
			}
		} catch (Exception e) {
			LogUtil.error(e);
		} finally {
			if (buffer != null) {
				try {
					buffer.close();
				} catch (Exception e) {
					LogUtil.error(e);
				}
			}
		}
		
		// After a failure this returns whatever was read so far, possibly an empty string, not
		// null.
		return sb.toString();
	}

	/***
	 * 根据URL得到输入流
	 * @param urlStr	网址
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public static InputStream getInputStreamFromUrl(String urlStr)
			throws MalformedURLException, IOException {
		//创建一个URL对象
		URL url = new URL(urlStr);
		//创建一个Http连接
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();

		//使用IO流读取数据
		InputStream inputStream = urlConn.getInputStream();

		// The caller owns the returned stream and must close it.
		return inputStream;
	}

	/**
	 * 下载URL指向的文件
	 * @param urlStr	网址
	 * @param filePath	文件路径
	 * @return 下载（写入SD）成功	0 
	 * <dd>文件已存在	1 
	 * <dd>失败及其它异常	-1
	 */
	public static int downFile(String urlStr, String filePath) {
		InputStream inputStream = null;
		try {
			// An existing file returns 1 before any network access; its contents are not checked.
			if (new File(filePath).exists()) {
				return 1;	// 文件已存在
			}
			inputStream = getInputStreamFromUrl(urlStr);
			// write2SDFromInput does not close the stream; the finally block below does.
			File resultFile = write2SDFromInput(filePath, inputStream);	
			if (resultFile == null) {
				return -1;
			}
			
		} catch (Exception e) {
			LogUtil.error(e);
			return -1;
		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
				LogUtil.error(e);
			}
		}
		
		return 0;		
	}

	/**
	 * 将输入流写入到文件
	 * @param filePath	文件路径
	 * @param input		输入流
	 * @return	文件
	 */
	private static File write2SDFromInput(String filePath,
			InputStream input) {
		File file = new File(filePath);
		OutputStream output = null;
		try {
			// 创建父目录
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			// 创建文件
			file.createNewFile();
			// 创建输出流
			output = new FileOutputStream(file);
			// Copies in 4 KiB chunks, writing only the temp bytes actually read each time.
			byte buffer[] = new byte[4 * 1024];
			int temp = 0;
			// 当返回值为-1时，表示已经到了文件的末尾
			while ((temp = input.read(buffer)) != -1) {
				// 将数据写入到文件
				output.write(buffer, 0, temp);
			}
			output.flush();
		} catch (Exception e) {
			LogUtil.error(e);
			// Removes the partly written file so that a later downFile call does not find it and
			// return 1.
			file.delete();
			return null;
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				LogUtil.error(e);
			}
		}
		
		return file;
	}

}
