package org.bukkit.inventory;

import io.papermc.paper.datacomponent.DataComponentType;

import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for Bukkit's ItemStack: type, amount, meta and data components. The meta is handed out
 * and taken back as a copy, so a change to it counts only once it is set again.
 */
public class ItemStack {

    private final Material type;
    private final Map<DataComponentType<?>, Object> data = new HashMap<>();
    private int amount = 1;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public ItemMeta getItemMeta() {
        // Air gets an empty meta here; Bukkit gives null for air.
        return meta == null ? new ItemMeta() : meta.copy();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.copy();
        return true;
    }

    public <T> void setData(DataComponentType<T> type, T value) {
        data.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(DataComponentType<T> type) {
        return (T) data.get(type);
    }

    /** The display name as plain text (the type without one) and the amount. */
    @Override
    public String toString() {
        String name = meta == null || meta.displayName() == null ? type.name()
                : PlainTextComponentSerializer.plainText().serialize(meta.displayName());
        return name + " x" + amount;
    }
}
