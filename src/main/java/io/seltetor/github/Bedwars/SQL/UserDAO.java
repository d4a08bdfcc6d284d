/*
 * Gives Morphia's standard find and save operations for User documents, with String keys.
 */
package io.seltetor.github.Bedwars.SQL;

import org.mongodb.morphia.Datastore;
import org.mongodb.morphia.dao.BasicDAO;

public class UserDAO extends BasicDAO<User, String> {

    public UserDAO(Class<User> entityClass, Datastore ds) {
        super(entityClass, ds);
    }

}
