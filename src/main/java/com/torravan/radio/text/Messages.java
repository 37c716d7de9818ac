package com.torravan.radio.text;

import com.torravan.radio.SimplyRadioPlugin;

import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/**
 * Renders configured messages using Kyori Adventure. Message templates may be either:
 * <ul>
 *   <li>MiniMessage, when they contain something that looks like a tag (e.g.
 *       {@code <gradient:#ff8a00:#ff3b3b>SimplyRadio</gradient>}, {@code <gold>}, {@code <bold>}).</li>
 *   <li>Legacy {@code &} color codes (e.g. {@code &6&lSimplyRadio}).</li>
 * </ul>
 *
 * <p>{@link #component(String, String, String...)} returns an Adventure {@link Component}.</p>
 *
 * <p>{@link #get(String, String, String...)} returns the same message as a legacy
 * section-symbol string.</p>
 */
public final class Messages {

    /**
     * Something like <gold> or </bold> counts as a tag; "a < b" or "<3" does not, so plain text
     * with angle brackets stays on the legacy path.
     */
    private static final Pattern MINIMESSAGE_TAG =
            Pattern.compile("<[!#a-zA-Z][a-zA-Z0-9._#/:,'\\- ]*>");

    private final SimplyRadioPlugin plugin;
    private final MiniMessage miniMessage = MiniMessage.miniMessage();
    private final LegacyComponentSerializer legacy = LegacyComponentSerializer.legacyAmpersand();
    private final LegacyComponentSerializer section = LegacyComponentSerializer.legacySection();

    public Messages(SimplyRadioPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Render the configured message as an Adventure component, substituting any
     * {@code old -> new} placeholder pairs.
     */
    public Component component(String path, String fallback, String... placeholders) {
        String raw = raw(path, fallback, placeholders);
        if (looksLikeMiniMessage(raw)) {
            // Placeholders were already replaced textually in raw, and are also offered as tags so
            // <player> style references resolve.
            return miniMessage.deserialize(raw, resolvers(placeholders));
        }
        // Legacy templates only get textual substitution; the ampersand serializer turns &6 into
        // gold.
        return legacy.deserialize(raw);
    }

    /**
     * Render the configured message as a {@code §}-coded legacy String suitable for
     * {@link org.bukkit.command.CommandSender#sendMessage(String)}.
     */
    public String get(String path, String fallback, String... placeholders) {
        return section.serialize(component(path, fallback, placeholders));
    }

    private String raw(String path, String fallback, String... placeholders) {
        String raw = plugin.getConfig().getString("messages." + path, fallback);
        if (raw == null) {
            // Covers a config value that is present but null, and a null fallback, so replacement
            // never runs on null.
            raw = fallback != null ? fallback : "";
        }
        // Pairs are read as old, new; an odd trailing entry is ignored.
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            raw = raw.replace(placeholders[i], placeholders[i + 1]);
        }
        return raw;
    }

    private TagResolver resolvers(String... placeholders) {
        TagResolver.Builder builder = TagResolver.builder();
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            // Strip legacy "%" / "{" / "}" wrappers so authors can use either convention.
            String key = placeholders[i].replaceAll("[%{}]", "");
            if (key.isEmpty()) continue;
            String value = placeholders[i + 1];
            // Placeholder.parsed makes the value itself be parsed as MiniMessage, so tags in a
            // substituted value take effect.
            builder.resolver(Placeholder.parsed(key, value));
        }
        return builder.build();
    }

    private static boolean looksLikeMiniMessage(String raw) {
        return raw != null && MINIMESSAGE_TAG.matcher(raw).find();
    }
}
