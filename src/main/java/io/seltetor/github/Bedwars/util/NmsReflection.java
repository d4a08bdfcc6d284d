package io.seltetor.github.Bedwars.util;

public class NmsReflection {

	/**
	 * A server class of the NMS version the plugin is built for. A missing class is thrown as
	 * IllegalArgumentException, which the reflective callers already catch.
	 */
	public static Class<?> getNmsClass(String name) {
		try {
			// Only the v1_9_R2 package is searched, so on any other server version every lookup
			// fails.
			return Class.forName("net.minecraft.server.v1_9_R2." + name);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
