/*
 * Persistent-data keys under one namespace that RadioItem uses to store each radio's fields.
 * Changing any key string makes the values on existing items unreadable, so they read as absent.
 */
package com.torravan.radio.item;

import org.bukkit.NamespacedKey;

public final class RadioKeys {

    private RadioKeys() {}

    private static final String NAMESPACE = "simplyradio";

    /** Marker so the plugin recognizes its own radios. */
    public static final NamespacedKey IS_RADIO = new NamespacedKey(NAMESPACE, "is_radio");
    /**
     * Stored as INTEGER and clamped on every read and write.
     */
    public static final NamespacedKey FREQUENCY = new NamespacedKey(NAMESPACE, "frequency");
    public static final NamespacedKey ACTIVE = new NamespacedKey(NAMESPACE, "active");
    public static final NamespacedKey PASSWORD = new NamespacedKey(NAMESPACE, "password");
    public static final NamespacedKey HEAR_ONLY_PASSWORD_PROTECTED =
            new NamespacedKey(NAMESPACE, "hear_only_password_protected");
}
