/*
 * Contact channel types, each with a name and a drawable resource. Gson maps the JSON strings to
 * constants through the SerializedName values. YOURID and UNKNOWN carry 0, which is not a valid
 * resource id.
 */
package com.peldavo.app.data.model;

import com.calrilin.R;

import com.google.gson.annotations.SerializedName;

public enum Channel {

    @SerializedName("YOURID")
    YOURID("YOURID", 0),

    @SerializedName("EMAIL")
    EMAIL("EMAIL", R.drawable.ic_add_email),

    @SerializedName("PHONE")
    PHONE("PHONE", R.drawable.ic_add_phone),

    @SerializedName("UNKNOWN")
    UNKNOWN("UNKNOWN", 0),
    ;

    /**
     * UserChannelHelper builds its preference keys from this name, so changing it leaves stored
     * sets under the old keys.
     */
    private String name;
    private int drawable;

    Channel(String name, int drawable) {
        this.name = name;
        this.drawable = drawable;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }
}
