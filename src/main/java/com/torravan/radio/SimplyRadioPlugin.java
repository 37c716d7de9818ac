/*
 * Plugin entry point that builds the shared radio services once on enable. It wires the listeners,
 * the /radio command, the crafting recipe and the voice chat bridge, and tears them down on
 * disable. Other classes reach these services through the getters, so onEnable must finish before
 * any event or command uses them. reload rereads config and text but does not rebuild the item
 * helper, the registry or the menu.
 */
package com.torravan.radio;

import com.torravan.radio.channel.RadioChannelRegistry;
import com.torravan.radio.command.RadioCommand;
import com.torravan.radio.item.RadioItem;
import com.torravan.radio.listener.RadioListener;
import com.torravan.radio.menu.RadioMenu;
import com.torravan.radio.metrics.Metrics;
import com.torravan.radio.permission.RadioPermissions;
import com.torravan.radio.recipe.RadioCraftingRecipe;
import com.torravan.radio.text.Messages;
import com.torravan.radio.voice.RadioSoundEffects;
import com.torravan.radio.voice.RadioVoicechatPlugin;

import de.maxhenkel.voicechat.api.BukkitVoicechatService;
import de.maxhenkel.voicechat.api.VoicechatServerApi;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class SimplyRadioPlugin extends JavaPlugin {

    /**
     * Passed unchanged to the Metrics constructor at the end of onEnable.
     */
    private static final int BSTATS_SERVICE_ID = 33803;

    private RadioPermissions permissions;
    private Messages messages;
    private RadioItem radioItem;
    private RadioChannelRegistry channelRegistry;
    private RadioSoundEffects soundEffects;
    private RadioMenu radioMenu;
    private RadioVoicechatPlugin voicechatPlugin;
    private Metrics metrics;
    /**
     * Stays null until setVoicechatServerApi is called from outside this class; volatile so a
     * value written on one thread is visible to threads that later call the getter.
     */
    private volatile VoicechatServerApi voicechatServerApi;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only if none exists, so the constructors below read either
        // the user's values or the defaults.
        saveDefaultConfig();

        this.permissions = new RadioPermissions(this);
        // Created before RadioItem because building or relabelling a radio calls getMessages for
        // its lore text.
        this.messages = new Messages(this);
        this.radioItem = new RadioItem(this);
        // Reads frequency and password from carried radios through the item helper, so it must
        // come after radioItem.
        this.channelRegistry = new RadioChannelRegistry(radioItem);
        this.soundEffects = new RadioSoundEffects(this);
        soundEffects.preloadAsync();
        this.radioMenu = new RadioMenu(this);

        getServer().getPluginManager().registerEvents(new RadioListener(this, radioMenu), this);
        getServer().getPluginManager().registerEvents(radioMenu, this);

        RadioCommand radioCommand = new RadioCommand(this);
        PluginCommand command = getCommand("radio");
        // getCommand returns null when plugin.yml declares no such command; the plugin still
        // enables, only without /radio.
        if (command != null) {
            command.setExecutor(radioCommand);
            command.setTabCompleter(radioCommand);
        } else {
            getLogger().severe("The 'radio' command is missing from plugin.yml; /radio will not work.");
        }

        RadioCraftingRecipe.register(this);

        BukkitVoicechatService voicechatService = getServer().getServicesManager()
                .load(BukkitVoicechatService.class);
        // The service lookup returns null when no Simple Voice Chat provider is registered;
        // voicechatPlugin then stays null, which onDisable and reload check for.
        if (voicechatService != null) {
            this.voicechatPlugin = new RadioVoicechatPlugin(this);
            voicechatService.registerPlugin(voicechatPlugin);
            getLogger().info(messages.get("voicechat-found",
                    "Simple Voice Chat found, radios activated."));
        } else {
            getLogger().severe(messages.get("voicechat-not-found",
                    "Simple Voice Chat not found! Radios will not work."));
        }

        this.metrics = new Metrics(this, BSTATS_SERVICE_ID);
    }

    @Override
    public void onDisable() {
        RadioCraftingRecipe.unregister(this);
        // Fields can be null here if the voice service was missing or onEnable stopped early,
        // hence the checks.
        if (voicechatPlugin != null) {
            voicechatPlugin.shutdown();
        }
        if (channelRegistry != null) {
            channelRegistry.clear();
        }
    }

    public void reload() {
        reloadConfig();
        // A fresh Messages picks up the reloaded text; anything holding the old instance keeps the
        // old text, so callers fetch getMessages each time.
        this.messages = new Messages(this);
        // Recipe registration is handed to the global region scheduler, while the config and
        // messages above are swapped at once.
        getServer().getGlobalRegionScheduler().execute(this, () -> RadioCraftingRecipe.register(this));
        if (voicechatPlugin != null) {
            voicechatPlugin.reloadConfig();
        }
    }

    public RadioPermissions permissions() { return permissions; }

    public Messages getMessages() { return messages; }

    public RadioItem getRadioItem() { return radioItem; }

    public RadioChannelRegistry getChannelRegistry() { return channelRegistry; }

    public RadioSoundEffects getSoundEffects() { return soundEffects; }

    public VoicechatServerApi getVoicechatServerApi() { return voicechatServerApi; }

    public void setVoicechatServerApi(VoicechatServerApi api) {
        this.voicechatServerApi = api;
    }
}
