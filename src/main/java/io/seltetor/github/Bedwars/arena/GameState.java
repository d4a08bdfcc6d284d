/*
 * Lists the four game phases an arena can be in.
 */
package io.seltetor.github.Bedwars.arena;

public enum GameState {
	LOBBY, STARTING, INGAME, END
}
