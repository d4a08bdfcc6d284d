package io.seltetor.github.Bedwars;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import host.HostServer;

/**
 * Starts the host stand-in and enables the plugin from plugin.yml, as a server does, for each test.
 */
public abstract class HostTest {

	/**
	 * JUnit gives each test a new empty folder, so no test sees another test's files.
	 */
	@TempDir
	protected File dataFolder;
	protected HostServer server;
	protected Main plugin;

	@BeforeEach
	void enablePlugin() throws Exception {
		server = new HostServer();
		// Runs after the server exists but before loadPlugin, so files written here are the ones
		// read on enable.
		beforeEnable();
		plugin = (Main) server.loadPlugin(dataFolder);
	}

	/** Runs on the new server before the plugin is enabled: a test writes data-folder files and places blocks here. */
	protected void beforeEnable() throws Exception {
	}

	@AfterEach
	void disablePlugin() {
		server.stop();
	}
}
