/*
 * Switches the LED by overwriting its brightness file with "255" or "0". The constructor only
 * checks that the file exists, and every write opens the file, writes and closes it again.
 */
package com.brirotia.src.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The flash LED of Motorola phones, driven through its brightness file in the kernel's LED class.
 */
public class DroidLED {
	/**
	 * Public and non-final, so tests can point it at a temporary file before constructing.
	 */
	public static String LED_PATH = "/sys/class/leds/spotlight/brightness";

	private File led;

	/**
	 * Throws when the device has no such LED file.
	 */
	public DroidLED() throws FileNotFoundException {
		led = new File(LED_PATH);
		if (!led.exists())
			throw new FileNotFoundException(LED_PATH);
	}

	public void enable(boolean on) throws IOException {
		FileWriter writer = new FileWriter(led);
		writer.write(on ? "255" : "0");
		writer.close();
	}
}
