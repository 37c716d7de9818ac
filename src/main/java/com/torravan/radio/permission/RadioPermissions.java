package com.torravan.radio.permission;

import com.torravan.radio.SimplyRadioPlugin;

import org.bukkit.permissions.Permissible;

/**
 * Central permission nodes and checks for SimplyRadio.
 *
 * <p>Node scheme:</p>
 * <ul>
 *   <li>{@code simplyradio.give}</li>
 *   <li>{@code simplyradio.use}</li>
 *   <li>{@code simplyradio.frequency}</li>
 *   <li>{@code simplyradio.password}</li>
 *   <li>{@code simplyradio.reload}</li>
 * </ul>
 *
 * <p>Every node except {@code reload} is gated by a {@code permissions.require-*}
 * config toggle. Only {@code give} defaults to requiring its node; the player-level
 * toggles default to off (no permission required). {@code reload} always requires
 * its node.</p>
 */
public final class RadioPermissions {

    public static final String GIVE = "simplyradio.give";
    public static final String USE = "simplyradio.use";
    public static final String FREQUENCY = "simplyradio.frequency";
    public static final String PASSWORD = "simplyradio.password";
    public static final String RELOAD = "simplyradio.reload";

    private final SimplyRadioPlugin plugin;

    public RadioPermissions(SimplyRadioPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Unlike the other checks, this one requires the node unless permissions.require-give is set
     * to false.
     */
    public boolean canGive(Permissible who) {
        return check(who, GIVE, "permissions.require-give", true);
    }

    public boolean canUse(Permissible who) {
        return check(who, USE, "permissions.require-use", false);
    }

    public boolean canChangeFrequency(Permissible who) {
        return check(who, FREQUENCY, "permissions.require-frequency", false);
    }

    public boolean canSetPassword(Permissible who) {
        return check(who, PASSWORD, "permissions.require-password", false);
    }

    /**
     * Not behind a config toggle, so reload cannot be opened to everyone through configuration.
     */
    public boolean canReload(Permissible who) {
        return who.hasPermission(RELOAD);
    }

    /**
     * When the toggle is off every caller passes, whatever nodes they hold; the default only
     * applies when the config path is absent.
     */
    private boolean check(Permissible who, String node, String requireConfigPath, boolean requireByDefault) {
        if (!plugin.getConfig().getBoolean(requireConfigPath, requireByDefault)) {
            return true;
        }
        return who.hasPermission(node);
    }
}
