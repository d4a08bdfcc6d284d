/*
 * Runs the plugin against an in-memory MongoDB server and checks that coins given by command to a
 * first-time player end up in that player's document after a restart. The Mongo server starts once
 * for the class, and beforeEnable writes its port into the config.yml in dataFolder. The test then
 * stops the server and loads the plugin again from the same dataFolder, so the edited config and
 * the database carry over.
 */
package io.seltetor.github.Bedwars.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import de.bwaldvogel.mongo.MongoServer;
import host.HostMongoBackend;
import host.HostPlayer;
import host.HostServer;
import io.seltetor.github.Bedwars.HostTest;
import io.seltetor.github.Bedwars.Main;

/** MongoDB storage on mongo-java-server (memory), with the SCRAM-SHA-1 login of host.HostMongoBackend. */
class MongoStorageTest extends HostTest {

	private static MongoServer mongo;
	private static int port;

	@BeforeAll
	static void startMongo() {
		mongo = new MongoServer(new HostMongoBackend("bedwars", "bedwars"));
		// bind() takes a free port, so the config's 27017 is replaced with this value instead of
		// being assumed.
		port = mongo.bind().getPort();
	}

	@AfterAll
	static void stopMongo() {
		mongo.shutdownNow();
	}

	@Override
	protected void beforeEnable() throws Exception {
		String yml = new String(getClass().getClassLoader().getResourceAsStream("config.yml").readAllBytes(), StandardCharsets.UTF_8);
		// Both replacements are literal text matches. If the bundled config.yml changes its
		// indentation, line endings or default port, the text is written unchanged and Mongo stays
		// off or points at 27017.
		Files.writeString(new File(dataFolder, "config.yml").toPath(), yml.replace("MongoDB:\n  enabled: false", "MongoDB:\n  enabled: true").replace("port: 27017", "port: " + port));
	}

	@Test
	void coinsAddedByCommandSurviveARestartInTheNewPlayersDocument() {
		HostPlayer steve = server.connect("Steve", true);
		// Joining alone leaves no document.
		assertNull(plugin.getMongoConnection().getUser(steve));
		steve.performCommand("bw coins add Steve 25");
		// The command creates the document with money 0. The 25 coins reach it only when the
		// server stops, which the restart below checks.
		assertEquals(0, plugin.getMongoConnection().getUser(steve).money);

		server.stop();
		server = new HostServer();
		plugin = (Main) server.loadPlugin(dataFolder);
		steve = server.connect("Steve", true);
		assertEquals(25, plugin.getMongoConnection().getUser(steve).money);
		assertEquals(25, plugin.getPlayerManager().getPlayerData(steve).getCoins());
		// Exactly one document, so the save on stop and the second join must update Steve's
		// document, not add another.
		assertEquals(1, plugin.getMongoConnection().getAllUsers().size());
	}
}
