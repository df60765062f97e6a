/*
 * Reads the MemTotal figure from /proc/meminfo and returns it as a long, left at 0 when the file
 * can't be opened or read.
 */
package com.brirotia;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class SystemUtils {
	/**
	 * The device's total memory in kB, read from the MemTotal line of /proc/meminfo; 0 when it
	 * can't be read.
	 */
	public static long getMemoryTotal() {
		long total = 0;
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("MemTotal:")) {
					// Drops every non-digit, so a line such as "MemTotal:  3891268 kB" parses as
					// 3891268.
					total = Long.parseLong(line.replaceAll("\\D+", ""));
					break;
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return total;
	}
}
