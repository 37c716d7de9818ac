package org.bukkit;

import java.util.Locale;

/** Stand-in for Bukkit's Material: the materials SimplyRadio names, and air. */
public enum Material {
    AIR(0), NAME_TAG(64), PAPER(64), IRON_INGOT(64), REDSTONE(64), ARROW(64), BARRIER(64), SPYGLASS(1),
    GRAY_STAINED_GLASS_PANE(64), LIME_STAINED_GLASS_PANE(64), CYAN_STAINED_GLASS_PANE(64);

    private final int maxStackSize;

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    /** Accepts "name_tag", "NAME TAG" or "minecraft:name_tag"; null when no material has the name. */
    public static Material matchMaterial(String name) {
        if (name == null) return null;
        String upper = name.trim().toUpperCase(Locale.ROOT).replace(' ', '_');
        try {
            return valueOf(upper.startsWith("MINECRAFT:") ? upper.substring(10) : upper);
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }

    public boolean isAir() {
        return this == AIR;
    }

    public boolean isItem() {
        return this != AIR;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
