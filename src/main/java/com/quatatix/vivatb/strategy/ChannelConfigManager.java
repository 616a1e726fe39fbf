package com.quatatix.vivatb.strategy;

import com.quatatix.vivatb.models.ChannelConfig;

import java.util.Map;

/**
 * The ad networks' settings from the current SDK config (SdkConfig.channel_configs).
 */
public class ChannelConfigManager {

    private static final ChannelConfigManager instance = new ChannelConfigManager();

    public static ChannelConfigManager getInstance() {
        return instance;
    }

    public ChannelConfig getChannelConfig(int channelId) {
        Map<Integer, ChannelConfig> configs = WMSdkConfig.sharedInstance().getChannelConfigs();
        // Null when there are no channel configs or the channel id is absent.
        return configs != null ? configs.get(channelId) : null;
    }

    public boolean isSupportRepeatInit(int channelId) {
        ChannelConfig config = getChannelConfig(channelId);
        // A config with no is_support_repeat_init value counts as false.
        return config != null && Boolean.TRUE.equals(config.is_support_repeat_init);
    }
}
