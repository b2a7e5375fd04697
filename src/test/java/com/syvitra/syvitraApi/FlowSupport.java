package com.syvitra.syvitraApi;

import com.syvitra.syvitraApi.common.Base;
import com.syvitra.syvitraApi.common.Configuration;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.sdg.SdgHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Test classes start their own session through the real Base, with a new user unless they ask
 * for the static one, and run flows of src/test/resources/flows.
 */
public abstract class FlowSupport extends Base {

	private static final String[] OPTIONS = { "config_file", "authenticationScheme", "isHybrid", "isUserStatic", "isFirstRun",
			"unRegisterUserRequired", "releaseName", "isDiffyEnabled" };
	private static final Map<String, String> RUN_OPTIONS = new HashMap<>();

	static {
		for (String option : OPTIONS) {
			RUN_OPTIONS.put(option, System.getProperty(option));
		}
	}

	/**
	 * Sets the run options ("name=value"; the others as the run gave them) and runs Base's start.
	 */
	protected void start(String... options) throws Exception {
		for (String option : OPTIONS) {
			if (RUN_OPTIONS.get(option) == null) {
				System.clearProperty(option);
			} else {
				System.setProperty(option, RUN_OPTIONS.get(option));
			}
		}
		for (String option : options) {
			String[] pair = option.split("=", 2);
			System.setProperty(pair[0], pair[1]);
		}
		initializeSuite();
	}

	protected static Session session() {
		return Configuration.getInstance().getCobrandSessionObj();
	}

	protected static void flow(String sequence, String xmlFile, String formType) throws Exception {
		new SdgHelper().processSdg(sequence, "../src/test/resources/flows", xmlFile, formType, session());
	}

	/**
	 * A copy of the test config with one setting changed, for the config_file option.
	 */
	protected static String config(String key, String value) throws Exception {
		StringBuilder changed = new StringBuilder();
		for (String line : Files.readAllLines(Paths.get(RUN_OPTIONS.get("config_file")), StandardCharsets.UTF_8)) {
			changed.append(line.startsWith(key + "=") ? key + "=" + value : line).append('\n');
		}
		File file = new File("target/config_" + key.toLowerCase() + ".properties");
		Files.write(file.toPath(), changed.toString().getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}
}
