package dev.quanolin.oneenchantperblock;

import java.util.ArrayList;
import java.util.Random;

import javax.annotation.Nullable;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class EnchantingUtils {
    
    private static final Random rng = new Random();
    /**
     * Captured once when the class loads.
     */
    static Enchantment[] allEnchantments = Enchantment.values();

    /**
     * Chooses a random enchant and adds it or its compound to a random item
     * stack in the given player's inventory.
     */
    public static void enchantRandomItemStack(PlayerInventory playerInv) {
        ItemStack toEnchant = getRandomItemStackFrom(playerInv);
        if (toEnchant == null) {
            return;
        }
        Enchantment enchant = getRandomEnchantment();
        addOrCompoundEnchant(toEnchant, enchant);
    }

    static Enchantment getRandomEnchantment() {
        // Every enchantment has equal odds, whether or not it applies to the chosen item.
        return allEnchantments[rng.nextInt(allEnchantments.length)];
    }

    /**
     * Gets a randomly picked item stack from the given player's inventory.
     * 
     * @return null if the inventory doesn't have any non-null or non-air items,
     *         otherwise a random non-null non-air ItemStack.
     */
    @Nullable
    static ItemStack getRandomItemStackFrom(PlayerInventory playerInv) {
        ItemStack[] candidates = nonNullItemStacks(playerInv.getContents());
        if (candidates.length == 0) {
            return null;
        } else if (candidates.length == 1) {
            return candidates[0];
        } else {
            // nextInt(n) returns 0 to n-1 and needs n > 0, which the empty check above guarantees.
            return candidates[rng.nextInt(candidates.length)];
        }
    }

    /**
     * Adds the enchantment to the item stack, or increases the enchantment found on the item stack. If the stack's enchantment is already at the enchant level cap, the enchantment won't be changed.
     */
    static void addOrCompoundEnchant(ItemStack itemStack, Enchantment enchant) {
        if (itemStack.getEnchantments().containsKey(enchant)) {
            int enchantLevel = itemStack.getEnchantments().get(enchant);
            // The cap is read from the live config on every call, so a reload takes effect at
            // once. With cap 10, level 9 becomes 10 and level 10 stays 10.
            if (enchantLevel >= OneEnchantPerBlock.getMainInstance().getPluginConfig().getEnchantmentLevelCap()) {
                return;
            }
            // Unsafe adding allows levels above the normal maximum and ignores whether the
            // enchantment suits the item type.
            itemStack.addUnsafeEnchantment(enchant, enchantLevel + 1);
        } else {
            itemStack.addUnsafeEnchantment(enchant, 1);
        }
    }

    static ItemStack[] nonNullItemStacks(ItemStack[] contents) {
        ArrayList<ItemStack> ret = new ArrayList<>();
        for (ItemStack iS : contents) {
            // Air slots are skipped so that an empty slot is never chosen for enchanting.
            if (iS != null && !iS.getType().isAir()) {
                ret.add(iS);
            }
        }
        return ret.toArray(new ItemStack[0]);
    }
}
