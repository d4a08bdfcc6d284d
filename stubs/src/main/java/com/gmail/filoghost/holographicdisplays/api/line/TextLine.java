// Stand-in for the HolographicDisplays API (line.TextLine): called members only.
package com.gmail.filoghost.holographicdisplays.api.line;

public interface TextLine {
	String getText();
}
