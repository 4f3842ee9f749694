/*
 * Reads the device's active network through ConnectivityManager and answers two questions: whether
 * it is connected now, and which kind of network it is. Both public methods go through
 * activeNetwork, which turns any failure to reach the service into null. A failed lookup therefore
 * looks to callers the same as having no network. getNetworkType returns Wi-Fi directly, sorts
 * mobile networks by their radio subtype into 2G, 3G or 4G, and returns UNKNOWN for anything else.
 */
package com.qualeno.taotie.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Reads the active network: whether events can be sent now, and its type for the device info.
 */
public class NetworkState {

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static NetType getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected counts as NONE, the same as no network, so a
        // type is only reported for a link that can carry data now.
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.NET_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetType.UNKNOWN;
        }
        // Mobile subtypes not listed below fall to UNKNOWN rather than to a generation.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetType.NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetType.NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetType.NET_4G;
            default:
                return NetType.UNKNOWN;
        }
    }

    /**
     * Any exception from getSystemService or getActiveNetworkInfo is printed and becomes null, so
     * isConnected answers false and getNetworkType answers NONE instead of throwing.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
