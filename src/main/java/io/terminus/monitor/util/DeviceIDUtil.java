package io.terminus.monitor.util;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备标识
 */
public class DeviceIDUtil {
    private final Context context;

    public DeviceIDUtil(Context context) {
        this.context = context;
    }

    /** Android's ANDROID_ID. */
    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A UUID made from the ANDROID_ID, the same for every call on this device. */
    public UUID getDeviceUUId() {
        return UUID.nameUUIDFromBytes(String.valueOf(getDeviceId()).getBytes(StandardCharsets.UTF_8));
    }
}
