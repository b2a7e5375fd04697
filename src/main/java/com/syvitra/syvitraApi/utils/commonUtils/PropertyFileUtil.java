package com.syvitra.syvitraApi.utils.commonUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the run settings from a properties file.
 */
public class PropertyFileUtil {

	/**
	 * A file that cannot be read throws RuntimeException naming it, which ends the
	 * initialization.
	 */
	public Properties loadParameters(String file) {
		Properties properties = new Properties();
		try (InputStream input = new FileInputStream(file)) {
			properties.load(input);
		} catch (IOException e) {
			throw new RuntimeException("Unable to read the config file " + file, e);
		}
		return properties;
	}
}
