/*
 * Checks that crafting recipes are read from the recipes section of config.yml, with each
 * malformed entry reported and dropped while the rest still register. The test text goes in right
 * after the recipes heading, so the default radio recipe stays and the new entries sit beside it.
 * recipes flattens each registered recipe to its key and a description with the result amount, so
 * the whole set can be compared in one assertion.
 */
package com.torravan.radio.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torravan.radio.PluginTestBase;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.inventory.Recipe;
import org.junit.jupiter.api.Test;

class RadioCraftingRecipeTest extends PluginTestBase {

    private Map<String, String> recipes() {
        Map<String, String> recipes = new TreeMap<>();
        for (Recipe recipe : server.getRecipes()) {
            // The key is the namespaced recipe id; the description is the recipe's toString plus
            // the result amount.
            recipes.put(recipe.getKey().toString(), recipe + " -> " + recipe.getResult().getAmount());
        }
        return recipes;
    }

    private boolean warned(String recipe, String text) {
        return printed("[WARNING] [SimplyRadio] Recipe '" + recipe + "': " + text);
    }

    @Test
    void recipesComeFromConfigAndBadEntriesAreSkipped() throws IOException {
        // The heading is replaced by these entries, and the default radio entry still follows them
        // in the same section.
        configure("\nrecipes:\n", """

                recipes:
                  My Pouch!:
                    type: shapeless
                    ingredients-list: [PAPER, BOGUS, REDSTONE]
                    result-amount: 100
                  empty:
                    type: shapeless
                    ingredients: [AIR]
                  wide:
                    shape: [IRIR]
                  tall:
                    shape: [I, I, I, I]
                  unknown:
                    shape: [XX]
                    ingredients: {X: BOGUS}
                  unused:
                    shape: [II]
                  off:
                    enabled: false
                """);
        assertEquals(Map.of(
                "simplyradio:recipe_my_pouch_", "shapeless [PAPER, REDSTONE] -> 64",
                "simplyradio:recipe_radio", "shaped [IRI, RNR, IRI] {R=REDSTONE, I=IRON_INGOT, N=NAME_TAG} -> 1",
                "simplyradio:recipe_unused", "shaped [II] {I=IRON_INGOT} -> 1"),
                recipes());
        assertTrue(warned("My Pouch!", "invalid ingredient material 'BOGUS'; skipping that entry."));
        assertTrue(warned("empty", "no valid ingredients; skipping recipe."));
        // IRIR has four characters, one more than a row allows.
        assertTrue(warned("wide", "each shape row must be 1-3 characters; skipping."));
        assertTrue(warned("tall", "shape has more than 3 rows; skipping."));
        // "unknown" gets two warnings: the bad material drops the X mapping first, and then the
        // shape refers to a key that nothing defines.
        assertTrue(warned("unknown", "invalid ingredient material 'BOGUS' for key 'X'; skipping that entry."));
        assertTrue(warned("unknown", "shape uses 'X' but no ingredient defines it; skipping recipe."));
    }

    @Test
    void shapelessRecipesTakeAtMostNineIngredients() throws IOException {
        configure("\nrecipes:\n", """

                recipes:
                  heap:
                    type: shapeless
                    ingredients: [PAPER, PAPER, PAPER, PAPER, PAPER, PAPER, PAPER, PAPER, PAPER, REDSTONE]
                """);
        // Of ten ingredients, the first nine are kept in order and the tenth, REDSTONE, is dropped
        // with a warning.
        assertEquals("shapeless [PAPER, PAPER, PAPER, PAPER, PAPER, PAPER, PAPER, PAPER, PAPER] -> 1",
                recipes().get("simplyradio:recipe_heap"));
        assertTrue(warned("heap", "shapeless recipes accept at most 9 ingredients; extras ignored."));
    }
}
