/*
 * Drains an input stream into a byte array in 1024-byte chunks.
 */
package cn.com.vellera.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 流处理工具类
 */

public class StreamTool {
	
	/**
	 * 从流中读取数据
	 * @param inputStream 输入流
	 */
	public static byte[] readInputStream(InputStream inputStream) throws Exception{
		
		byte[] buffer= new byte[1024]; 
		int len = -1; 
		ByteArrayOutputStream outStream = new ByteArrayOutputStream(); 
		while( (len=inputStream.read(buffer)) != -1){ 
		outStream.write(buffer, 0, len); 
		}
		outStream.close();
		// The caller's stream is closed here too, so it cannot be reused afterwards.
		inputStream.close();
		return outStream.toByteArray();
	}

}
