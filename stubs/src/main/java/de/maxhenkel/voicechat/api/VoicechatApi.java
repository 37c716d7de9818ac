package de.maxhenkel.voicechat.api;

/** Stand-in for Simple Voice Chat's VoicechatApi: what a voice chat plugin is initialized with. */
public interface VoicechatApi {}
