/*
 * Holds two ordinal-to-case tables for OSInfluenceType. One static initializer fills both, setting
 * DIRECT to 1 and INDIRECT to 2 in each.
 */
package app.influence;

import com.onesignal.influence.domain.OSInfluenceType;

// Ordinal lookup tables used by switches over OSInfluenceType.
public final class InfluenceTypeSwitchMap {
    /**
     * UNATTRIBUTED is never set in either table, so its slot stays 0.
     */
    public static final int[] $SwitchMap$com$onesignal$influence$domain$OSInfluenceType = new int[OSInfluenceType.values().length];
    /**
     * This field is final but left unassigned here; the static block gives it its only value after
     * the first table is filled.
     */
    public static final int[] $SwitchMap$com$onesignal$influence$domain$OSInfluenceType$;

    static {
        OSInfluenceType direct = OSInfluenceType.DIRECT;
        $SwitchMap$com$onesignal$influence$domain$OSInfluenceType[direct.ordinal()] = 1;
        OSInfluenceType indirect = OSInfluenceType.INDIRECT;
        $SwitchMap$com$onesignal$influence$domain$OSInfluenceType[indirect.ordinal()] = 2;
        $SwitchMap$com$onesignal$influence$domain$OSInfluenceType$ = new int[OSInfluenceType.values().length];
        $SwitchMap$com$onesignal$influence$domain$OSInfluenceType$[direct.ordinal()] = 1;
        $SwitchMap$com$onesignal$influence$domain$OSInfluenceType$[indirect.ordinal()] = 2;
    }
}
