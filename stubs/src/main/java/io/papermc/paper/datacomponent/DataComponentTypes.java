package io.papermc.paper.datacomponent;

import io.papermc.paper.datacomponent.item.CustomModelData;

import net.kyori.adventure.key.Key;

/** Stand-in for Paper's DataComponentTypes: the item data kinds SimplyRadio sets. */
public final class DataComponentTypes {

    /**
     * Only these two; Paper defines many more kinds.
     */
    public static final DataComponentType<Key> ITEM_MODEL = new DataComponentType<>("minecraft:item_model");
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA =
            new DataComponentType<>("minecraft:custom_model_data");

    private DataComponentTypes() {}
}
