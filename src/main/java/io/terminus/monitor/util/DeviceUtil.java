/*
 * Reads device facts for the log records: network kind, app version name, last known location and
 * a local IPv4 address. Each method queries a system service or Java's network API on the calling
 * thread. The absent cases each method checks come back as OFFLINE, UNKNOWN or an empty string
 * instead of an exception.
 */
package io.terminus.monitor.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import io.terminus.monitor.model.Enum.NetInfoEnum;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class DeviceUtil {

    public static NetInfoEnum getNetWorkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline.
        if (info == null || !info.isConnected()) {
            return NetInfoEnum.OFFLINE;
        }
        // Wi-Fi is decided before any mobile subtype is read. Other transport types, such as
        // Ethernet or Bluetooth, give UNKNOWN.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetInfoEnum.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetInfoEnum.UNKNOWN;
        }
        // Maps the mobile subtype to a generation. HSPA falls in the 3G group and LTE alone is 4G.
        // Any subtype missing from these lists, newer ones included, gives UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetInfoEnum.G2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetInfoEnum.G3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetInfoEnum.G4;
            default:
                return NetInfoEnum.UNKNOWN;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            // Looks up the app's own package. If that lookup fails, the version is reported as an
            // empty string rather than thrown.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The last known position as "latitude,longitude"; empty without the location permission or a
     * fix.
     */
    public static String locationInfo(Context context) {
        // Only the coarse location permission is checked before the location service is touched.
        // Without it the result is an empty string.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Enabled providers are tried in the order the manager lists them, and the first cached
        // fix wins, e.g. "12.5,-3.25". No provider is asked for a fresh fix.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location.getLatitude() + "," + location.getLongitude();
            }
        }
        return "";
    }

    /** This device's IPv4 address on its own network interfaces; empty when it has none. */
    public static String getNetIp() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // no interfaces to read
        }
        // Reached when there are no interfaces, only loopback or IPv6 addresses, or a
        // SocketException.
        return "";
    }
}
