// Stand-in for the game server's API (not the real server): a handful of enchantments.
package org.bukkit.enchantments;

public enum Enchantment {
    PROTECTION, SHARPNESS, EFFICIENCY, UNBREAKING, FORTUNE, MENDING
}
