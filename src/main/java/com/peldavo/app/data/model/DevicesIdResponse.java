/*
 * Holds a list of device status entries. There is no getter, and without SerializedName the key
 * follows the Gson naming policy.
 */
package com.peldavo.app.data.model;

import java.util.List;

public class DevicesIdResponse {

    private List<DeviceIdStatusData> mDevisesId;
}
