package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

/** Stand-in for Bukkit's ShapelessRecipe: up to nine ingredients in any place. */
public class ShapelessRecipe implements Recipe {

    private final NamespacedKey key;
    private final ItemStack result;
    private final List<Material> ingredients = new ArrayList<>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result;
    }

    public ShapelessRecipe addIngredient(Material material) {
        if (ingredients.size() == 9) {
            throw new IllegalArgumentException("Shapeless recipes cannot have more than 9 ingredients");
        }
        ingredients.add(material);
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
        return "shapeless " + ingredients;
    }
}
