// Stand-in for the game server's API (not the real server): a command handed to its executor.
package org.bukkit.command;

public class Command {
}
