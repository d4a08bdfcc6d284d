// Stand-in for the Bukkit 1.9.4 API (org.bukkit.FireworkEffect): called members only.
package org.bukkit;

public final class FireworkEffect {
	public enum Type {
		BALL_LARGE
	}

	private FireworkEffect() {
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		/**
		 * Colour and type are ignored in this stub, while Bukkit's builder records them.
		 */
		public Builder withColor(Color color) {
			return this;
		}

		public Builder with(Type type) {
			return this;
		}

		public FireworkEffect build() {
			return new FireworkEffect();
		}
	}
}
