// Stand-in for the game server's API (not the real server): a loaded world, known by its name.
package org.bukkit;

public record World(String name) {

    public String getName() {
        return name;
    }
}
