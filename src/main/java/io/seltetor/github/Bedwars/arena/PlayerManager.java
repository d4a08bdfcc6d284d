package io.seltetor.github.Bedwars.arena;

/**
 * The helper each Arena builds for itself; nothing is called on it.
 */
public class PlayerManager {

	/**
	 * The arena argument is not kept.
	 */
	public PlayerManager(Arena arena) {
	}
}
