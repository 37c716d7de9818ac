package de.maxhenkel.voicechat.api;

/** Stand-in for Simple Voice Chat's Bukkit service: registers voice chat plugins with the server API. */
public class BukkitVoicechatService {

    private final VoicechatServerApi api;

    public BukkitVoicechatService(VoicechatServerApi api) {
        this.api = api;
    }

    public void registerPlugin(VoicechatPlugin plugin) {
        plugin.initialize(api);
        plugin.registerEvents(api.events);
    }
}
