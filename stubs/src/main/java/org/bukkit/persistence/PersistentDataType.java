package org.bukkit.persistence;

/** Stand-in for Bukkit's PersistentDataType: the Java type a stored value has. */
public final class PersistentDataType<T> {

    public static final PersistentDataType<Byte> BYTE = new PersistentDataType<>(Byte.class);
    public static final PersistentDataType<Integer> INTEGER = new PersistentDataType<>(Integer.class);
    public static final PersistentDataType<String> STRING = new PersistentDataType<>(String.class);

    final Class<T> type;

    private PersistentDataType(Class<T> type) {
        this.type = type;
    }
}
