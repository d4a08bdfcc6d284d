/*
 * Connects to MongoDB with settings from the plugin config and maps User documents through
 * Morphia, with a UserDAO doing the reads and writes. The field initializers read the config
 * before the constructor body runs, so the plugin config must be loaded before this object is
 * built. getUserByPlayer looks a player up by UUID string and copies their current stats and
 * unlocks from the player manager into the User. saveUser, getUser and getAllUsers call the DAO
 * directly.
 */
package io.seltetor.github.Bedwars.SQL;

import com.mongodb.MongoClient;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;

import io.seltetor.github.Bedwars.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.entity.Player;
import org.mongodb.morphia.Datastore;
import org.mongodb.morphia.Morphia;

@SuppressWarnings("deprecation")
public class MongoDBConnection {
    private MongoClient mongoClient;
    private Morphia morphia;
    private Datastore datastore;
    private UserDAO userDAO;

    /**
     * Read once per instance at construction. Changing the config later has no effect until a new
     * MongoDBConnection is built.
     */
    private String host = Main.getInstance().getConfig().getString("MongoDB.hostname");
    private int port = Main.getInstance().getConfig().getInt("MongoDB.port");
    private String username = Main.getInstance().getConfig().getString("MongoDB.username");
    private String password = Main.getInstance().getConfig().getString("MongoDB.password");
    private String database = Main.getInstance().getConfig().getString("MongoDB.database");

    /**
     * Order matters: the client must exist before the datastore is created, and User must be
     * mapped before createDatastore and ensureIndexes, so its indexes are known when they are
     * built.
     */
    public MongoDBConnection() {
        // Only let the MongoDB driver log severe messages
        java.util.logging.Logger mongoLogger = java.util.logging.Logger.getLogger( "org.mongodb.driver" );
        mongoLogger.setLevel(Level.SEVERE);

        {
            // The credential is created against the same database that the datastore later opens,
            // so that database is also where the user authenticates.
            ServerAddress address = new ServerAddress(host, port);
            List<MongoCredential> credentials = new ArrayList<>();
            credentials.add(MongoCredential.createCredential(username, database, password.toCharArray()));
            mongoClient = new MongoClient(address, credentials);
        }

        morphia = new Morphia();
        morphia.map(User.class);
        datastore = morphia.createDatastore(mongoClient, database);
        // Builds on the server any indexes that the mapped User class declares.
        datastore.ensureIndexes();

        userDAO = new UserDAO(User.class, datastore);
    }

    /**
     * Returns the stored User for this player, refreshed from live player data, or a new one built
     * from that data when no document matches the UUID.
     */
    public User getUserByPlayer(Player player) {
        User user = userDAO.findOne("uuid", player.getUniqueId().toString());

        // In the new-user branch nothing is saved: the filled User is returned unsaved, and a
        // caller must pass it to saveUser to store it.
        if (user == null) {
            user = new User();
            // The id comes from the count of all stored users plus two, which needs a full read of
            // the collection. For example, with 3 documents stored the new user gets id 5.
            user.id = Main.getInstance().getMongoConnection().getAllUsers().size() + 2;
            user.uuid = player.getUniqueId().toString();
            user.name = player.getName();
            user.kills = Main.getInstance().getPlayerManager().getPlayerData(player).getKills();
            user.wins = Main.getInstance().getPlayerManager().getPlayerData(player).getWins();
            user.deaths =  Main.getInstance().getPlayerManager().getPlayerData(player).getDeaths();
            user.cage = Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedCage();
            user.kit = Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedKit();
            user.trail = Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedTrail();
            user.money =  Main.getInstance().getPlayerManager().getPlayerData(player).getCoins();
            user.souls = Main.getInstance().getPlayerManager().getPlayerData(player).getSouls();
            user.projectiles_launched = Main.getInstance().getPlayerManager().getPlayerData(player).getProjectilesLaunched();
            user.projectiles_hit = Main.getInstance().getPlayerManager().getPlayerData(player).getProjectilesHit();
            user.blocks_placed = Main.getInstance().getPlayerManager().getPlayerData(player).getBlocksPlaced();
            user.blocks_breaked = Main.getInstance().getPlayerManager().getPlayerData(player).getBlocksBroken();
            user.unlocked_cages =  Main.getInstance().getPlayerManager().getPlayerData(player).getUnlockedCages();
            user.unlocked_kits =  Main.getInstance().getPlayerManager().getPlayerData(player).getUnlockedKits();
            user.unlocked_trails = Main.getInstance().getPlayerManager().getPlayerData(player).getUnlockedTrails();
            user.unlocked_perks = Main.getInstance().getPlayerManager().getPlayerData(player).getUnlockedPerks();
            user.eggs_breaked =  Main.getInstance().getPlayerManager().getPlayerData(player).getBedsBroken();
        } else {
            user.name = player.getName();
            user.kills = Main.getInstance().getPlayerManager().getPlayerData(player).getKills();
            user.wins = Main.getInstance().getPlayerManager().getPlayerData(player).getWins();
            user.deaths =  Main.getInstance().getPlayerManager().getPlayerData(player).getDeaths();
            user.cage = Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedCage();
            user.kit = Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedKit();
            user.trail = Main.getInstance().getPlayerManager().getPlayerData(player).getSelectedTrail();
            user.money =  Main.getInstance().getPlayerManager().getPlayerData(player).getCoins();
            user.souls = Main.getInstance().getPlayerManager().getPlayerData(player).getSouls();
            user.projectiles_launched = Main.getInstance().getPlayerManager().getPlayerData(player).getProjectilesLaunched();
            user.projectiles_hit = Main.getInstance().getPlayerManager().getPlayerData(player).getProjectilesHit();
            user.blocks_placed = Main.getInstance().getPlayerManager().getPlayerData(player).getBlocksPlaced();
            user.blocks_breaked = Main.getInstance().getPlayerManager().getPlayerData(player).getBlocksBroken();
            user.unlocked_cages =  Main.getInstance().getPlayerManager().getPlayerData(player).getUnlockedCages();
            user.unlocked_kits =  Main.getInstance().getPlayerManager().getPlayerData(player).getUnlockedKits();
            user.unlocked_trails = Main.getInstance().getPlayerManager().getPlayerData(player).getUnlockedTrails();
            user.unlocked_perks = Main.getInstance().getPlayerManager().getPlayerData(player).getUnlockedPerks();
            user.eggs_breaked =  Main.getInstance().getPlayerManager().getPlayerData(player).getBedsBroken();

            userDAO.save(user);
        }

        return user;
    }

    public void saveUser(User user) {
        userDAO.save(user);
    }

    /**
     * Plain lookup with no refresh from player data. Returns null when no document has this UUID.
     */
    public User getUser(Player player) {
        return userDAO.findOne("uuid", player.getUniqueId().toString());
    }

    /**
     * Loads every User document into memory at once.
     */
    public List<User> getAllUsers() {
        return userDAO.find().asList();
    }

}
