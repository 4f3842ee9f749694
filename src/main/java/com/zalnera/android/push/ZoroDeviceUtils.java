/*
 * Detects which push channel fits the device from android.os.Build fields and one system property.
 * ZoroPush.init uses the Huawei and Xiaomi checks to choose its registration branch, testing
 * Huawei first. getEmuiVersion and isMeizu are independent static helpers.
 */
package com.zalnera.android.push;

import android.os.Build;
import android.text.TextUtils;

import com.zalnera.android.basic.logger.Logger;

import java.lang.reflect.Method;

public class ZoroDeviceUtils {
    public static final String LOG_TAG = "zoro";

    /**
     * @return emui 版本号
     */
    public static String getEmuiVersion() {
        Class clsSystemProperties;
        String emuiVersion = "";
        try {
            // SystemProperties is a hidden platform class, so its static get(String) is reached by
            // reflection; invoke receives the class as target, which a static call ignores.
            clsSystemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = clsSystemProperties.getDeclaredMethod("get",
                    new Class[]{String.class});
            Object obj = getMethod.invoke(clsSystemProperties, new Object[]{"ro.build.version.emui"});
            emuiVersion = (String) obj;
            Logger.debug(LOG_TAG, "get EMUI version is:" + emuiVersion);
            // A null result casts to null and counts as empty here, so a missing property and
            // every caught failure both end in the empty string below.
            if (!TextUtils.isEmpty(emuiVersion)) {
                return emuiVersion;
            }
        } catch (ClassNotFoundException e) {
            Logger.error(LOG_TAG, " getEmuiVersion wrong, ClassNotFoundException");
        } catch (LinkageError e) {
            Logger.error(LOG_TAG, " getEmuiVersion wrong, LinkageError");
        } catch (NoSuchMethodException e) {
            Logger.error(LOG_TAG, " getEmuiVersion wrong, NoSuchMethodException");
        } catch (NullPointerException e) {
            Logger.error(LOG_TAG, " getEmuiVersion wrong, NullPointerException");
        } catch (Exception e) {
            Logger.error(LOG_TAG, " getEmuiVersion wrong");
        }
        return "";
    }

    /**
     * 判断华为手机
     *
     * @return true 当前为华为手机
     */
    public static boolean isHuawei() {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String model = Build.MODEL.toLowerCase();

        // All three conditions must hold. For manufacturer "HUAWEI", model "Nexus 6P" and SDK 23,
        // the nexus test makes the result false; an SDK below 19 (KitKat) also excludes the
        // device.
        return TextUtils.equals(manufacturer, "huawei")
                && !model.contains("nexus")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 判断魅族手机
     *
     * @return true 当前为魅族手机
     */
    public static boolean isMeizu() {
        // Only the manufacturer is lowercased; the brand match is case-sensitive, so a brand of
        // "Meizu" on its own does not count.
        return TextUtils.equals(Build.MANUFACTURER.toLowerCase(), "meizu") || Build.BRAND.contains("meizu");
    }


    /**
     * 判断小米手机
     *
     * @return true 当前为小米手机
     */
    public static boolean isXiaomi() {
        return TextUtils.equals(Build.MANUFACTURER.toLowerCase(), "xiaomi") || Build.BRAND.contains("mi");
    }
}
