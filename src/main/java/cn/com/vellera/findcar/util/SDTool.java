/*
 * Reads and writes text files under the external storage root at root/filePath/fileName, checking
 * that storage is mounted first. Errors are printed, not thrown.
 */
package cn.com.vellera.findcar.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * SDTool
 * 
 *         获取sd卡公共路径，读写SD卡上的txt文件
 */
public class SDTool {

	/**
	 * sd卡根目录
	 */
	public final static String SDPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * 读取文本文件
	 * 
	 * @param:filePath
	 *            文件路径
	 * @param:fileName
	 *            文件名
	 * @return:文本内容
	 */
	public static String readText(String filePath, String fileName) {
		// Stays null when storage is not mounted or the read fails.
		String content = null;
		// 判断SD卡是否可用
		if (isAvailable()) {
			String path = SDPATH + File.separator + filePath + File.separator
					+ fileName;
			try {
				BufferedReader br = new BufferedReader(new FileReader(path));
				StringBuffer sb = new StringBuffer();
				String line = null;
				while (null != (line = br.readLine())) {
					// readLine strips line terminators and each line is given back a "\n". For
					// example, "a\r\nb" becomes "a\nb\n".
					sb.append(line + "\n");
				}
				br.close();
				content = sb.toString();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return content;

	}

	/**
	 * 判断SD卡是否可用
	 * 
	 * @return
	 */
	private static boolean isAvailable() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()))
			return true;
		else
			return false;
	}

	/**
	 * 文本内容写入文件
	 * 
	 * @param:filePath
	 *            文件路径
	 * @param:fileName
	 *            文件名
	 * @param:isApp
	 *            是否追加写入
	 * @param:content
	 *            文本内容
	 * @return:是否写入成功
	 */
	public static boolean writeText(String filePath, String fileName,
			boolean isApp, String content) {
		boolean result = false;
		// 判断sd卡是否可用
		if (isAvailable()) {

			File outDir = new File(SDPATH + File.separator + filePath);
			// mkdirs also creates missing parent directories. Its result is ignored, so a failure
			// shows up later as an IOException from FileWriter.
			if (!outDir.exists() || !outDir.isDirectory()) {
				outDir.mkdirs();
			}
			try {
				// With isApp true the text is appended; with false the file is truncated first.
				FileWriter fw = new FileWriter(SDPATH + File.separator
						+ filePath + File.separator + fileName, isApp);
				fw.write(content);
				fw.close();
				// Set only after both the write and the close succeed.
				result = true;
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		return result;
	}
}
