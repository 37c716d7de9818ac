package org.bukkit.inventory;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

/**
 * Stand-in for Bukkit's ShapedRecipe. Like the real one it takes 1 to 3 rows of equal length, 1 to
 * 3 characters each, and only ingredients whose symbol the shape uses.
 */
public class ShapedRecipe implements Recipe {

    private final NamespacedKey key;
    private final ItemStack result;
    private final Map<Character, Material> ingredients = new LinkedHashMap<>();
    private String[] rows = new String[0];

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result;
    }

    public ShapedRecipe shape(String... shape) {
        if (shape.length < 1 || shape.length > 3) {
            throw new IllegalArgumentException("Crafting recipes should be 1, 2 or 3 rows, not " + shape.length);
        }
        for (String row : shape) {
            if (row.isEmpty() || row.length() > 3 || row.length() != shape[0].length()) {
                throw new IllegalArgumentException("Crafting rows must be 1 to 3 characters and of equal length");
            }
        }
        // Earlier ingredients stay, while Bukkit's shape() drops those whose symbol the new shape
        // lacks.
        this.rows = shape.clone();
        return this;
    }

    public ShapedRecipe setIngredient(char symbol, Material material) {
        if (Arrays.stream(rows).noneMatch(row -> row.indexOf(symbol) >= 0)) {
            throw new IllegalArgumentException("Symbol does not appear in the shape: " + symbol);
        }
        ingredients.put(symbol, material);
        return this;
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public ItemStack getResult() {
        // This returns the stored stack itself, while Bukkit returns a clone.
        return result;
    }

    @Override
    public String toString() {
        return "shaped " + Arrays.toString(rows) + " " + ingredients;
    }
}
