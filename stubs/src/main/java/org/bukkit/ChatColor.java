// Stand-in for the game server's API (not the real server): the colours that the plug-in uses.
package org.bukkit;

public enum ChatColor {
    YELLOW('e'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
