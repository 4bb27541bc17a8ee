// Stand-in for the game server's API (not the real server): the members that the plug-in calls.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.StandInServer;

public final class Bukkit {

    /** The running stand-in server, set when it starts. */
    public static StandInServer server;

    public static Logger getLogger() {
        return Logger.getLogger("Server");
    }

    /** @return null for a world that is not loaded */
    public static World getWorld(String name) {
        return server.worlds.get(name);
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }
}
