// Stand-in for the game server's API (not the real server): the statistics that the plug-in reads.
package org.bukkit;

public enum Statistic {
    WALK_ONE_CM, SPRINT_ONE_CM
}
