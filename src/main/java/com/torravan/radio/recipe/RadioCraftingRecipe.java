/*
 * Reads each entry under the recipes config section and turns it into a shaped or shapeless server
 * recipe whose result is the radio item, using built-in defaults when the shape or ingredients are
 * missing. register first removes whatever the previous call added, so calling it again on reload
 * replaces the set instead of stacking duplicates. Keys of recipes the server accepted are kept in
 * a static list shared by both public methods, which unregister walks to remove them. Bad shapes
 * or materials are logged and skipped per entry or per recipe, and an IllegalArgumentException
 * while building or adding is logged without stopping the other recipes.
 */
package com.torravan.radio.recipe;

import com.torravan.radio.SimplyRadioPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

/**
 * Crafting recipes for the radio item, loaded from the {@code recipes:} section
 * of the plugin configuration.
 *
 * The shaped default is an iron-ingot frame with redstone and a name tag.
 */
public final class RadioCraftingRecipe {

    /**
     * Only keys whose addRecipe call returned true are stored here, so unregister never tries to
     * remove a recipe that was rejected.
     */
    private static final List<NamespacedKey> registered = new ArrayList<>();

    private RadioCraftingRecipe() {
    }

    /** Removes previously registered recipes, then registers every configured one. */
    public static void register(SimplyRadioPlugin plugin) {
        // Clearing first means that if the recipes section is missing, the server ends up with
        // none of this class's recipes.
        unregister(plugin);
        FileConfiguration cfg = plugin.getConfig();
        ConfigurationSection section = cfg.getConfigurationSection("recipes");
        if (section == null) return;
        // Only direct children are visited; a child that is a plain value rather than a section is
        // skipped by the null check below.
        for (String recipeId : section.getKeys(false)) {
            ConfigurationSection recipeSection = section.getConfigurationSection(recipeId);
            if (recipeSection == null) continue;
            registerOne(plugin, recipeId, recipeSection);
        }
    }

    /** Removes every recipe this class registered. */
    public static void unregister(SimplyRadioPlugin plugin) {
        for (NamespacedKey key : registered) {
            plugin.getServer().removeRecipe(key);
        }
        registered.clear();
    }

    private static void registerOne(SimplyRadioPlugin plugin, String recipeId, ConfigurationSection recipe) {
        // enabled defaults to true, so a recipe with no enabled key is registered.
        if (!recipe.getBoolean("enabled", true)) return;
        // The id is lowercased and every character outside a-z, 0-9, underscore, dot and dash
        // becomes an underscore, e.g. "Radio Mk2!" gives "recipe_radio_mk2_".
        String keyName = "recipe_" + recipeId.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.-]", "_");
        NamespacedKey key = new NamespacedKey(plugin, keyName);
        try {
            ItemStack result = plugin.getRadioItem().create();
            // Honor result-amount from config, capped at the result item's max stack size.
            int requestedAmount = Math.max(1, recipe.getInt("result-amount", 1));
            int maxStack = result.getMaxStackSize();
            // Example: result-amount 100 with a max stack of 64 gives 64, while 0 or a negative
            // value is raised to 1 by the line above.
            result.setAmount(Math.max(1, Math.min(maxStack, requestedAmount)));

            // Anything other than "shapeless", in any case, including a misspelling, builds a
            // shaped recipe.
            String type = recipe.getString("type", "shaped").toLowerCase(Locale.ROOT);
            Recipe bukkitRecipe;
            if (type.equals("shapeless")) {
                bukkitRecipe = buildShapeless(plugin, key, result, recipe, recipeId);
            } else {
                bukkitRecipe = buildShaped(plugin, key, result, recipe, recipeId);
            }
            // A null recipe means the builder already logged why it was skipped.
            if (bukkitRecipe == null) return;
            if (plugin.getServer().addRecipe(bukkitRecipe)) {
                registered.add(key);
            }
        } catch (IllegalArgumentException invalidRecipe) {
            // Logged as severe and the loop in register carries on with the next recipe.
            plugin.getLogger().severe("Failed to register crafting recipe '" + recipeId + "': " + invalidRecipe.getMessage());
        }
    }

    private static Recipe buildShaped(SimplyRadioPlugin plugin, NamespacedKey key, ItemStack result,
                                      ConfigurationSection recipe, String recipeId) {
        List<String> shape = recipe.getStringList("shape");
        if (shape.isEmpty()) {
            // A missing or empty shape falls back to the 3x3 default frame.
            shape = List.of("IRI", "RNR", "IRI");
        }
        // The crafting grid allows at most three rows, each holding one to three symbols.
        if (shape.size() > 3) {
            plugin.getLogger().warning("Recipe '" + recipeId + "': shape has more than 3 rows; skipping.");
            return null;
        }
        for (String line : shape) {
            if (line.isEmpty() || line.length() > 3) {
                plugin.getLogger().warning("Recipe '" + recipeId + "': each shape row must be 1-3 characters; skipping.");
                return null;
            }
        }

        ConfigurationSection ingredientsSection = recipe.getConfigurationSection("ingredients");
        Map<Character, Material> ingredients = new HashMap<>();
        if (ingredientsSection != null) {
            // Only the first character of each key is used, so "Iron" maps to 'I'; if two keys
            // share a first character, the later put wins.
            for (String keyChar : ingredientsSection.getKeys(false)) {
                if (keyChar.isEmpty()) {
                    plugin.getLogger().warning("Recipe '" + recipeId + "': empty ingredient key; skipping that entry.");
                    continue;
                }
                // The value must resolve to a material that is also an item, or the entry is
                // dropped with a warning.
                Material material = Material.matchMaterial(ingredientsSection.getString(keyChar, ""));
                if (material == null || !material.isItem()) {
                    plugin.getLogger().warning("Recipe '" + recipeId + "': invalid ingredient material '" + ingredientsSection.getString(keyChar, "") + "' for key '" + keyChar + "'; skipping that entry.");
                    continue;
                }
                ingredients.put(keyChar.charAt(0), material);
            }
        }
        // The defaults are used only when no entry survived, so a custom shape using symbols other
        // than I, R and N is then rejected by the check below.
        if (ingredients.isEmpty()) {
            ingredients.put('I', Material.IRON_INGOT);
            ingredients.put('R', Material.REDSTONE);
            ingredients.put('N', Material.NAME_TAG);
        }

        // Each shape character that isn't a space must be defined in ingredients;
        // otherwise the recipe is skipped.
        for (String rowString : shape) {
            // Spaces stand for empty grid slots and need no ingredient.
            for (char keyChar : rowString.toCharArray()) {
                if (keyChar != ' ' && !ingredients.containsKey(keyChar)) {
                    plugin.getLogger().warning("Recipe '" + recipeId + "': shape uses '" + keyChar + "' but no ingredient defines it; skipping recipe.");
                    return null;
                }
            }
        }

        ShapedRecipe shaped = new ShapedRecipe(key, result);
        shaped.shape(shape.toArray(new String[0]));
        String symbols = String.join("", shape);
        for (Map.Entry<Character, Material> entry : ingredients.entrySet()) {
            // The server rejects an ingredient whose symbol the shape doesn't use, so it is left out.
            if (symbols.indexOf(entry.getKey()) >= 0) {
                shaped.setIngredient(entry.getKey(), entry.getValue());
            }
        }
        return shaped;
    }

    private static Recipe buildShapeless(SimplyRadioPlugin plugin, NamespacedKey key, ItemStack result,
                                         ConfigurationSection recipe, String recipeId) {
        // ingredients-list takes priority; ingredients is read as a string list only as a second
        // choice, and a map there reads as empty, leading to the default list.
        List<String> ingredientNames = recipe.getStringList("ingredients-list");
        if (ingredientNames.isEmpty()) {
            ingredientNames = recipe.getStringList("ingredients");
        }
        if (ingredientNames.isEmpty()) {
            ingredientNames = List.of("IRON_INGOT", "IRON_INGOT", "REDSTONE", "NAME_TAG");
        }
        if (ingredientNames.size() > 9) {
            plugin.getLogger().warning("Recipe '" + recipeId + "': shapeless recipes accept at most 9 ingredients; extras ignored.");
            // Trimming happens before validation, so invalid names among the first nine lower the
            // final count and later names never fill in.
            ingredientNames = ingredientNames.subList(0, 9);
        }
        ShapelessRecipe shapeless = new ShapelessRecipe(key, result);
        // Repeated names are each added, so every repeat requires one more of that item in the
        // grid.
        int added = 0;
        for (String name : ingredientNames) {
            Material material = Material.matchMaterial(name);
            if (material == null || !material.isItem()) {
                plugin.getLogger().warning("Recipe '" + recipeId + "': invalid ingredient material '" + name + "'; skipping that entry.");
                continue;
            }
            shapeless.addIngredient(material);
            added++;
        }
        if (added == 0) {
            plugin.getLogger().warning("Recipe '" + recipeId + "': no valid ingredients; skipping recipe.");
            return null;
        }
        return shapeless;
    }
}
