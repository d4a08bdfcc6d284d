package io.seltetor.github.Bedwars.util;

public class Symbols {

	// Heavy check mark, shown next to a team that still has its bed.
	public static final String CHECK = "\u2714";
}
