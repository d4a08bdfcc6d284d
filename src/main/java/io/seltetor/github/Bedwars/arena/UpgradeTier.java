package io.seltetor.github.Bedwars.arena;

/**
 * Generator tiers; null stands for "not upgraded".
 */
public enum UpgradeTier {
	/**
	 * A Team2 holds one of these. reset() sets it back to null.
	 */
	TIER1, TIER2, TIER3
}
