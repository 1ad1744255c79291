package cn.com.vellera.findcar.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	// 这个类用来实现SD卡文件的创建和写入
	private String SDPATH;

	/**
	 * 获得创建的SDCard文件路径
	 * 
	 * @return
	 */
	public String getSDPATH() {
		return SDPATH;
	}

	/**
	 * The storage root is read once here and ends in "/". Every method joins it to the given name
	 * by plain string concatenation.
	 */
	public FileUtils() {
		// 得到当前外部存储设备的目录
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}

	/*
	 * 在SD卡上创建文件
	 */
	public File createFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		// The boolean result is ignored, so an existing file is reused. FileOutputStream later
		// truncates it.
		file.createNewFile();
		return file;
	}

	/*
	 * 创建目录
	 */
	public File createDir(String fileName) throws IOException {
		File dir = new File(SDPATH + fileName);
		// mkdir creates only the last level of the path and its result is ignored.
		dir.mkdir();
		return dir;
	}

	/*
	 * 判断文件是否存在
	 */
	public boolean isExist(String fileName) {
		File dir = new File(SDPATH + fileName);
		return dir.exists();
	}

	/*
	 * 将一个InputStream里面的数据写入到SD卡中
	 */
	public File writeToSDPATHFromInput(String path, String fileName,
			InputStream is) {
		File file = null;
		OutputStream os = null;
		try {
			createDir(path);
			// path and fileName are joined without a separator, so path must end in "/".
			file = createFile(path + fileName);
			os = new FileOutputStream(file);
			byte[] input = new byte[1024];
			int length;
			while ((length = is.read(input)) != -1) {
				os.write(input, 0, length);
			}
		} catch (Exception e) {
			// Errors are printed and the method returns null, not the partly written file. The
			// caller keeps ownership of is, which is never closed here.
			e.printStackTrace();
			file = null;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

}
