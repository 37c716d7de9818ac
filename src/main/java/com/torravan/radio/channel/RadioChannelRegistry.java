package com.torravan.radio.channel;

import com.torravan.radio.item.RadioItem;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Read model of which players carry which active radio setup.
 *
 * The radio ItemStack holds the actual frequency, activation and password; this registry
 * is refreshed from it via {@link #update(Player)} and allows cheap lookups by player
 * or frequency.
 */
public final class RadioChannelRegistry {

    /** Immutable snapshot of a player's active channel setup. */
    public record RadioState(int frequency, String password, boolean hearOnlyPasswordProtected) {}

    private final RadioItem radioItem;
    private final Map<UUID, RadioState> states = new ConcurrentHashMap<>();
    /**
     * Reverse index of states; each UUID sits in exactly the set of its current frequency.
     */
    private final Map<Integer, Set<UUID>> byFrequency = new ConcurrentHashMap<>();

    public RadioChannelRegistry(RadioItem radioItem) {
        this.radioItem = radioItem;
    }

    /**
     * Re-reads the player's active radio and synchronizes the registry. Clears the entry
     * if the player has no switched-on radio anymore.
     */
    public void update(Player player) {
        ItemStack radio = findActiveRadio(player);
        UUID id = player.getUniqueId();

        if (radio == null) {
            remove(id);
            return;
        }

        RadioState state = new RadioState(radioItem.getFrequency(radio),
                radioItem.getPassword(radio),
                radioItem.isHearOnlyPasswordProtected(radio));

        // A stale frequency entry has to be dropped before adding the new one, or the player would
        // be heard on both channels.
        RadioState old = states.put(id, state);
        if (old != null && old.frequency() != state.frequency()) {
            removeFromFrequency(old.frequency(), id);
        }
        // A concurrent key set lets callers iterate a frequency while other threads change
        // membership. The add happens inside compute, so a concurrent leave can't drop the set
        // from the map between its lookup and the add.
        byFrequency.compute(state.frequency(), (freq, members) -> {
            Set<UUID> set = members == null ? ConcurrentHashMap.newKeySet() : members;
            set.add(id);
            return set;
        });
    }

    public void remove(UUID id) {
        RadioState old = states.remove(id);
        if (old != null) {
            removeFromFrequency(old.frequency(), id);
        }
    }

    /** Current read model of the player, or null if he has no switched-on radio. */
    public RadioState get(UUID id) {
        return states.get(id);
    }

    /** All players who have a switched-on radio on the frequency. Never null. */
    public Set<UUID> onFrequency(int frequency) {
        Set<UUID> members = byFrequency.get(frequency);
        // The returned set is live, not a copy, so callers see later joins and leaves.
        return members == null ? Set.of() : members;
    }

    public void clear() {
        states.clear();
        byFrequency.clear();
    }

    private void removeFromFrequency(int frequency, UUID id) {
        // Empty sets are removed inside computeIfPresent so the check and the removal happen
        // atomically per frequency.
        byFrequency.computeIfPresent(frequency, (freq, members) -> {
            members.remove(id);
            return members.isEmpty() ? null : members;
        });
    }

    /**
     * The switched-on radio in main or off hand. If both hands hold one,
     * the main hand decides.
     */
    private ItemStack findActiveRadio(Player player) {
        PlayerInventory inventory = player.getInventory();

        ItemStack main = inventory.getItemInMainHand();
        if (radioItem.isRadio(main) && radioItem.isActive(main)) {
            return main;
        }

        ItemStack off = inventory.getItemInOffHand();
        if (radioItem.isRadio(off) && radioItem.isActive(off)) {
            return off;
        }

        return null;
    }
}
