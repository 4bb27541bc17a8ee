// Stand-in for the game server's API (not the real server): a task on the stand-in server's tick clock.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    private Plugin plugin;
    private long period;
    private long nextTick;

    /** Runs after delay ticks, then every period ticks, while the plug-in is enabled. */
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        this.plugin = plugin;
        this.period = period;
        this.nextTick = Bukkit.server.currentTick + delay;
        Bukkit.server.tasks.add(this);
    }

    /** Runs the task if it is due at this tick; false once its plug-in is disabled, which ends it. */
    public boolean tick(long currentTick) {
        if (!plugin.isEnabled()) {
            return false;
        }
        if (currentTick >= nextTick) {
            nextTick = currentTick + period;
            run();
        }
        return true;
    }
}
