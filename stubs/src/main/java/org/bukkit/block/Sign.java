// Stand-in for the Bukkit 1.9.4 API (org.bukkit.block.Sign): called members only.
package org.bukkit.block;

public interface Sign extends BlockState {
	String getLine(int index);
	void setLine(int index, String line);
}
