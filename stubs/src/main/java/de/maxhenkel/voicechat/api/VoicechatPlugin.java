package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.events.EventRegistration;

/** Stand-in for Simple Voice Chat's VoicechatPlugin: a plugin of voice chat. */
public interface VoicechatPlugin {

    String getPluginId();

    default void initialize(VoicechatApi api) {}

    default void registerEvents(EventRegistration registration) {}
}
