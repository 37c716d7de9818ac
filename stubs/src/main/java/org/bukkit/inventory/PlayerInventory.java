package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/** Stand-in for a player's inventory: 36 slots, the first nine the hotbar, a held slot and the off hand. */
public class PlayerInventory {

    private final ItemStack[] slots = new ItemStack[36];
    private ItemStack offHand;
    private int heldSlot;

    private static ItemStack orAir(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public int getHeldItemSlot() {
        return heldSlot;
    }

    public void setHeldItemSlot(int slot) {
        this.heldSlot = slot;
    }

    public ItemStack getItemInMainHand() {
        return orAir(slots[heldSlot]);
    }

    public void setItemInMainHand(ItemStack item) {
        slots[heldSlot] = item;
    }

    public ItemStack getItemInOffHand() {
        return orAir(offHand);
    }

    public void setItemInOffHand(ItemStack item) {
        this.offHand = item;
    }

    /** Puts each item into the first empty slot; what finds none is returned by its argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // Only empty slots are used; Bukkit first fills partial stacks of a like item.
            int slot = 0;
            while (slot < slots.length && slots[slot] != null && !slots[slot].getType().isAir()) slot++;
            if (slot < slots.length) slots[slot] = items[i];
            else leftover.put(i, items[i]);
        }
        return leftover;
    }
}
