// Stand-in for the game server's API (not the real server): a player's 36 inventory slots.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {

    private final ItemStack[] contents = new ItemStack[36];

    /** @return a copy of the slots, empty slots null */
    public ItemStack[] getContents() {
        return contents.clone();
    }

    /** Puts the item in the first empty slot. */
    public void addItem(ItemStack item) {
        contents[Arrays.asList(contents).indexOf(null)] = item;
    }
}
