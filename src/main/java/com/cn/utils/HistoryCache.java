/*
 * Keeps the find-car history as an insertion-ordered map, loaded lazily from a tab-separated file
 * with one address and title per line. Every accessor goes through getRecords(), so the file is
 * read at most once per instance. putRecord and addRecord change only memory, while removeRecord
 * also writes the file.
 */
package com.cn.utils;

import android.content.Context;

import cn.com.vellera.application.ParkApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The find-my-car history: scanned address to title, in the order they were recorded. It is read
 * from the app's private file on first use; flush() writes it back.
 */
public class HistoryCache {
	private static final String FILE = "findcar_history";
	private Map<String, String> records;

	public Map<String, String> getRecords() {
		if (records == null) {
			records = new LinkedHashMap<String, String>();
			File file = file();
			if (file.exists()) {
				try {
					BufferedReader in = new BufferedReader(new FileReader(file));
					String line;
					while ((line = in.readLine()) != null) {
						int tab = line.indexOf('\t');
						// A line is split at its first tab; lines with no tab, or starting with
						// one, are skipped.
						if (tab > 0) {
							records.put(line.substring(0, tab), line.substring(tab + 1));
						}
					}
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return records;
	}

	public void addRecord(String address) {
		putRecord(address, address);
	}

	public void putRecord(String address, String title) {
		// Removing first moves a re-added address to the end, because putting an existing key into
		// a LinkedHashMap keeps its old place.
		getRecords().remove(address);
		getRecords().put(address, title);
	}

	public void removeRecord(String address) {
		getRecords().remove(address);
		flush();
	}

	public void flush() {
		try {
			FileWriter out = new FileWriter(file());
			for (Map.Entry<String, String> entry : getRecords().entrySet()) {
				out.write(entry.getKey() + "\t" + entry.getValue() + "\n");
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static File file() {
		return new File(ParkApplication.mContext.getFilesDir(), FILE);
	}
}
