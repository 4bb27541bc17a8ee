// Stand-in for the game server's API (not the real server): a few item types.
package org.bukkit;

public enum Material {
    AIR, STONE, BOW, DIAMOND_SWORD, DIAMOND_PICKAXE, DIAMOND_CHESTPLATE;

    public boolean isAir() {
        return this == AIR;
    }
}
