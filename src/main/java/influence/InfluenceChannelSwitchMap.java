/*
 * Gives each OSInfluenceChannel ordinal a switch case number: NOTIFICATION is 1, IAM is 2 and any
 * other constant stays 0.
 */
package influence;

import com.onesignal.influence.domain.OSInfluenceChannel;

/**
 * Mapa poradia kanalov {@link OSInfluenceChannel} pre prikaz switch.
 */
public final class InfluenceChannelSwitchMap {
    /**
     * Sized from values(), so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$onesignal$influence$domain$OSInfluenceChannel = new int[OSInfluenceChannel.values().length];

    static {
        $SwitchMap$com$onesignal$influence$domain$OSInfluenceChannel[OSInfluenceChannel.NOTIFICATION.ordinal()] = 1;
        $SwitchMap$com$onesignal$influence$domain$OSInfluenceChannel[OSInfluenceChannel.IAM.ordinal()] = 2;
    }
}
