/*
 * Maps each OSInfluenceType ordinal to a small case number so that a switch elsewhere can branch
 * on the enum through this array.
 */
package app.influence;

import com.onesignal.influence.domain.OSInfluenceType;

// Ordinal lookup table used by switches over OSInfluenceType.
public final class InfluenceTypeMapping {
    /**
     * The array is sized by values().length, and any constant not assigned below keeps the default
     * 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$onesignal$influence$domain$OSInfluenceType = new int[OSInfluenceType.values().length];

    static {
        $SwitchMap$com$onesignal$influence$domain$OSInfluenceType[OSInfluenceType.DIRECT.ordinal()] = 1;
        $SwitchMap$com$onesignal$influence$domain$OSInfluenceType[OSInfluenceType.INDIRECT.ordinal()] = 2;
        $SwitchMap$com$onesignal$influence$domain$OSInfluenceType[OSInfluenceType.UNATTRIBUTED.ordinal()] = 3;
    }
}
