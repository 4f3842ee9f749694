/*
 * Gathers device, app and connectivity attributes into one shared static map and reads them back
 * as request parameters or as an encoded JSON string. collectDeviceInfo fills the map and sets the
 * static deviceId. That id comes from preferences or, on first run, is derived from ANDROID_ID and
 * build fields. buildParams and toEncodedJson include those values only after collectDeviceInfo
 * has run. Phone-state data is only read when READ_PHONE_STATE is granted.
 */
package com.qualeno.taotie;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

import com.qualeno.taotie.network.NetworkState;

import unnamed.Prefs;
import unnamed.TaotieUtils;

public class DeviceInfo {
    /**
     * Filled by collectDeviceInfo; calling it again overwrites the same keys rather than adding
     * new ones.
     */
    public static final LinkedHashMap<String, Object> deviceInfo = new LinkedHashMap<>();
    /**
     * Set by collectDeviceInfo and null until it has run.
     */
    public static String deviceId;

    public static String getCarrierName(String operator) {
        // A null or empty operator code, as passed when the permission is missing, yields a fixed
        // placeholder instead of a lookup.
        if (TextUtils.isEmpty(operator)) {
            return "Empty operator";
        }
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
            return "China Mobile";
        } else if (operator.equals("46001")) {
            return "China Unicom";
        } else if (operator.equals("46003")) {
            return "China Telecom";
        } else {
            // Any code not listed keeps its raw value after the prefix, e.g. "310260" becomes
            // "Unknown 310260".
            return "Unknown " + operator;
        }
    }


    /**
     * Persists the generated id so later launches return the same value; only an empty stored
     * value triggers generation.
     */
    private static String getDeviceId(final Context context) {
        String deviceId = Prefs.getString(Prefs.KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generateDeviceId(context);
            Prefs.putString(Prefs.KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    public static void collectDeviceInfo(Context context) {
        // All steps share one try block, so an exception from any lookup stops the remaining puts
        // and leaves the map partly filled; the exception is only printed.
        try {
            //操作系统名称
            deviceInfo.put("osName", "android");
            //操作系统版本
            deviceInfo.put("osVersion", Build.VERSION.RELEASE);
            //设备型号
            deviceInfo.put("deviceModel", Build.MODEL);
            //制造商名称
            deviceInfo.put("deviceBrand", Build.BRAND);
            //产品名称
            deviceInfo.put("appName", TaotieCore.getInstance().getProductName());
            //产品版本
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            deviceInfo.put("appVersion", packageInfo.versionName);
            //语言代码_地区代码
            deviceInfo.put("locale", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
            //设备屏幕尺寸
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            //屏幕高
            int screenHeight = displayMetrics.heightPixels;
            //屏幕宽
            int screenWidth = displayMetrics.widthPixels;
            // Height comes before width, e.g. a screen 1080 pixels wide and 1920 high gives
            // "1920x1080".
            deviceInfo.put("resolution", screenHeight + "x" + screenWidth);
            //时区时差
            int timeZone = Calendar.getInstance(Locale.getDefault()).get(Calendar.ZONE_OFFSET)
                    / (60 * 60 * 1000);
            // ZONE_OFFSET in milliseconds is divided by 3,600,000 with integer division. A +8 h
            // zone (28,800,000 ms) gives 8, and a +5:30 zone (19,800,000 ms) truncates to 5.
            deviceInfo.put("timezoneOffset", timeZone);
            //设备ID
            deviceId = getDeviceId(context);
            // Also kept in the static field so that getHeaders can read the id without going
            // through the map.
            deviceInfo.put("deviceId", deviceId);
            //链接类型
            deviceInfo.put("connectionType", NetworkState.getNetworkType(context).getType());
            //横竖屏
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                deviceInfo.put("orientation", "LANDSCAPE");
            } else {
                deviceInfo.put("orientation", "PORTRAIT");
            }

            // Without READ_PHONE_STATE the IMEI is left empty and the carrier uses the
            // empty-operator placeholder. The early return skips nothing else, because these are
            // the last entries.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                deviceInfo.put("imei", "");
                deviceInfo.put("carrier", getCarrierName(""));
                return;
            }
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            final String tmDevice = tm.getDeviceId();
            deviceInfo.put("imei", tmDevice);
            //设备operator
            final String tmSerial = tm.getSimOperator();
            // getSimOperator gives the SIM's MCC+MNC code, which getCarrierName maps to a name.
            deviceInfo.put("carrier", getCarrierName(tmSerial));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a fresh map on every call, with appId and channel first and then copies of the device
     * entries. A device key named appId or channel would overwrite them.
     */
    public static Map<String, Object> buildParams(String appId, String channel) {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("appId", appId);
        param.put("channel", channel);
        param.putAll(deviceInfo);
        return param;
    }


    public static String toJsonString() {
        return toEncodedJson(deviceInfo);
    }


    public static String toEncodedJson(Map<String, Object> deviceParams) {
        JSONObject json = new JSONObject(deviceParams);
        String jsonString = json.toString();
        // The JSON text is passed through TaotieUtils.encode before it is returned.
        return TaotieUtils.encode(jsonString);
    }

    @SuppressLint("HardwareIds")
    private static String generateDeviceId(final Context context) {

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Only when ANDROID_ID equals this one fixed value is it replaced by three random ints in
        // hex. Such devices get a new value on each generation, so only the persisted copy in
        // getDeviceId keeps their id stable.
        if ("9774d56d682e549c".equals(androidId)) {
            final Random random = new Random();
            androidId = Integer.toHexString(random.nextInt()) + Integer.toHexString(random.nextInt()) + Integer.toHexString(random.nextInt());
        }

        final StringBuilder macBuilder = new StringBuilder();
        macBuilder.append(Build.BRAND);
        macBuilder.append("/");
        macBuilder.append(Build.PRODUCT);
        macBuilder.append("/");
        macBuilder.append(Build.DEVICE);
        macBuilder.append("/");
        macBuilder.append(Build.ID);
        macBuilder.append("/");
        macBuilder.append(Build.BOARD);

        // The ANDROID_ID hash forms the high 64 bits and the build string's hash the low 64 bits.
        // Both hashes are 32-bit ints sign-extended to long, and the UUID text is then digested.
        final UUID devUuid = new UUID(androidId.hashCode(), macBuilder.toString().hashCode());
        final String deviceId = devUuid.toString();
        return TaotieUtils.digest(deviceId);
    }
}
