package com.syvitra.syvitraApi;

import com.syvitra.standin.StandIn;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Properties;

import org.testng.ISuite;
import org.testng.ISuiteListener;

/**
 * Starts the stand-in program in-process on the ports of the config file before Base's
 * BeforeSuite runs; a stand-in already running on them is used as it is.
 */
public class StandInListener implements ISuiteListener {

	private StandIn standIn;

	@Override
	public void onStart(ISuite suite) {
		try (FileInputStream in = new FileInputStream(System.getProperty("config_file"))) {
			Properties config = new Properties();
			config.load(in);
			int port = Integer.parseInt(config.getProperty("PORT"));
			try (Socket running = new Socket("localhost", port)) {
				System.out.println("Using the stand-in already running on port " + port);
			} catch (IOException notRunning) {
				standIn = StandIn.start(port, Integer.parseInt(config.getProperty("JDBCPORT")));
			}
		} catch (Exception e) {
			throw new IllegalStateException("Could not start the stand-in", e);
		}
	}

	@Override
	public void onFinish(ISuite suite) {
		try {
			if (standIn != null) {
				standIn.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
