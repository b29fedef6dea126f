/*
 * Event object that carries one ChannelData, stored exactly as it is passed to the constructor.
 */
package com.peldavo.app.data.model.bus;

import com.peldavo.app.data.model.feed.ChannelData;

public class BusChannelAdded {
    private ChannelData mChannelData;

    public BusChannelAdded(ChannelData channelData) {
        mChannelData = channelData;
    }
}
