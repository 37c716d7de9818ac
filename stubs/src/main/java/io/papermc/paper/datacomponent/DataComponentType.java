package io.papermc.paper.datacomponent;

/** Stand-in for Paper's DataComponentType: a kind of item data with values of type T. */
public final class DataComponentType<T> {

    private final String key;

    DataComponentType(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
