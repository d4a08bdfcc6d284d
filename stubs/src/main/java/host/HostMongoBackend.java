// Stand-in for a MongoDB server's SCRAM-SHA-1 login: mongo-java-server's memory backend plus saslStart/saslContinue for one user.
package host;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.BinData;
import de.bwaldvogel.mongo.bson.Document;
import de.bwaldvogel.mongo.exception.MongoServerError;
import io.netty.channel.Channel;

public class HostMongoBackend extends MemoryBackend {
	private final String user, password;
	/**
	 * Every login here gets this one fixed salt, whereas a MongoDB server keeps a random salt for
	 * each user.
	 */
	private final byte[] salt = "host-salt".getBytes(StandardCharsets.UTF_8);
	private String authMessage;
	private byte[] saltedPassword;

	public HostMongoBackend(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/** Serves the stand-in on 127.0.0.1 at the port given (27017 when none), with config.yml's default login bedwars/bedwars. */
	public static void main(String[] args) {
		MongoServer server = new MongoServer(new HostMongoBackend("bedwars", "bedwars"));
		server.bind("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 27017);
		System.out.println("MongoDB stand-in listening on 127.0.0.1:" + server.getLocalAddress().getPort());
	}

	/** Client first "n,,n=USER,r=NONCE", final "c=biws,r=NONCE,p=PROOF", then one more saslContinue; one login at a time. */
	@Override
	public Document handleCommand(Channel channel, String database, String command, Document query) {
		if (!command.equals("saslStart") && !command.equals("saslContinue")) {
			// Other commands go to the memory backend whether or not any login succeeded, unlike a
			// MongoDB server running with authorization on.
			return super.handleCommand(channel, database, command, query);
		}
		return sasl(command, new String(((BinData) query.get("payload")).getData(), StandardCharsets.UTF_8));
	}

	private synchronized Document sasl(String command, String in) {
		String out = "";
		try {
			if (command.equals("saslStart")) {
				String bare = in.substring(3);
				if (!bare.startsWith("n=" + user + ",")) {
					throw new MongoServerError(18, "AuthenticationFailed", "Authentication failed.");
				}
				// The server's part of the nonce here is "host" plus System.nanoTime(), not the
				// random bytes a MongoDB server draws.
				out = "r=" + bare.substring(bare.indexOf("r=") + 2) + "host" + System.nanoTime() + ",s=" + Base64.getEncoder().encodeToString(salt) + ",i=4096";
				authMessage = bare + "," + out;
				String hashed = hex(MessageDigest.getInstance("MD5").digest((user + ":mongo:" + password).getBytes(StandardCharsets.UTF_8)));
				saltedPassword = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(hashed.toCharArray(), salt, 4096, 160)).getEncoded();
			} else if (in.contains(",p=")) {
				authMessage += "," + in.substring(0, in.indexOf(",p="));
				byte[] proof = Base64.getDecoder().decode(in.substring(in.indexOf(",p=") + 3));
				byte[] signature = hmac(MessageDigest.getInstance("SHA-1").digest(hmac(saltedPassword, "Client Key")), authMessage);
				for (int i = 0; i < proof.length; i++) {
					proof[i] ^= signature[i];
				}
				if (!MessageDigest.isEqual(proof, hmac(saltedPassword, "Client Key"))) {
					throw new MongoServerError(18, "AuthenticationFailed", "Authentication failed.");
				}
				out = "v=" + Base64.getEncoder().encodeToString(hmac(hmac(saltedPassword, "Server Key"), authMessage));
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		Document reply = new Document("conversationId", 1);
		reply.put("done", command.equals("saslContinue") && !in.contains(",p="));
		reply.put("payload", new BinData(out.getBytes(StandardCharsets.UTF_8)));
		reply.put("ok", 1.0);
		return reply;
	}

	private static byte[] hmac(byte[] key, String text) throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key, "HmacSHA1"));
		return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
