package io.papermc.paper.datacomponent.item;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Paper's CustomModelData component: the strings a resource pack selects models by. */
public final class CustomModelData {

    private final List<String> strings;

    private CustomModelData(List<String> strings) {
        this.strings = List.copyOf(strings);
    }

    public static Builder customModelData() {
        return new Builder();
    }

    public List<String> strings() {
        return strings;
    }

    /** Collects the strings of a new component. */
    public static final class Builder {

        private final List<String> strings = new ArrayList<>();

        public Builder addString(String value) {
            strings.add(value);
            return this;
        }

        public CustomModelData build() {
            return new CustomModelData(strings);
        }
    }
}
