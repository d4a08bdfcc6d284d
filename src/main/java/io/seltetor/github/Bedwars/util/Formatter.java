package io.seltetor.github.Bedwars.util;

public class Formatter {

	/**
	 * Puts a colour-code mark before every character, so the text is kept in a lore line but
	 * shows as nothing.
	 */
	public static String encode(String text) {
		StringBuilder hidden = new StringBuilder();
		for (char c : text.toCharArray()) {
			hidden.append('\u00a7').append(c);
		}
		return hidden.toString();
	}
}
