/*
 * Reads and writes the single AppOption record, kept as JSON in option.json under an app
 * directory. Each public operation loads the whole record, changes one or a few fields and writes
 * the whole record back through writeOptionFile. When the file content is empty or parses to null,
 * a freshly built default is used. recordLaunch counts a launch: it creates the file on first run,
 * resets it when the installed version code rises, and settles the channel.
 */
package com.zalnera.android.basic.app.option;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.logger.Logger;

import java.io.File;
import java.util.Date;

import unnamed.AppInstallChecker;
import unnamed.ChannelUtils;
import unnamed.DateFormatter;
import unnamed.FileUtils;

/**
 * 所有的app配置，通过本类读写和存储。
 */

public class AppOptionManager {

    private static final String LOG_TAG = "AppOptionManager";

    private static final String OPTION_FILE_NAME = "option.json";

    /**
     * 返回外部传入的渠道 或者 默认渠道
     */
    private static String getChannelOrDefault(Context context, String channel) {
        String defaultChannel;
        defaultChannel = ChannelUtils.getChannel(context, "guanwang");

        // The caller's channel wins only when it is non-empty, differs from the ChannelUtils
        // value, and that value is one of the two literal names checked in needsChannelUpdate.
        // With the empty channel that loadOption passes, the ChannelUtils value is returned.
        if (needsChannelUpdate(channel, defaultChannel)) {
            return channel;
        } else {
            return defaultChannel;
        }
    }

    /**
     * 写入当前app版本信息
     * 如果当前app版本号比之前记录的大，则更新当前app版本信息，并重置option.json
     * 如果相同，则更新option.json的信息
     */
    public static void recordLaunch(Context context, String channel) {
        String filePath = getOptionFilePath(context);
        File file = new File(filePath);

        // 2-1、如果之前文件不存在，写入初始app版本信息
        if (!file.exists()) {
            // The default record already has total 1, so returning here keeps the first launch
            // from being counted twice.
            writeDefaultOption(filePath, context, channel);
            return;
        }

        AppOption option = loadOption(context);
        // Kept for the reset below, so an upgrade rewrites defaults without dropping the stored
        // channel.
        String channelOld = option.getChannel();

        // 2-2、读取当前app版本号
        int versionCode = AppInstallChecker.getPackageInfo(context).versionCode;
        // 2-2-1、当前版本号若大于之前记录的版本号，重置option.json
        if (versionCode > option.getVersionCode()) {
            // Example: stored versionCode 5 with total 40, installed 6. A default with total 1 is
            // written and reloaded, and the increment below makes it 2.
            writeDefaultOption(filePath, context, channelOld);
            option = loadOption(context);
        }

        // 2-2-2、否则更新option.json
        option.setTotal(option.getTotal() + 1);
        boolean update = needsChannelUpdate(channelOld, channel);
        // Old empty or equal to new gives false, so the passed channel is stored. Old "A" with new
        // "guanwang" gives true, so "A" stays.
        if (!update) {
            option.setChannel(channel);
        }

        writeOptionFile(filePath, option);
    }

    /**
     * Fields not set here keep Java defaults: dataConfig, lastMessageIndex and urlFlag are 0, and
     * the update, cover and URL strings are null. A version reset therefore clears them too.
     */
    private static AppOption createDefaultOption(Context context, String channel) {
        AppOption option = new AppOption();

        option.setChannel(channel);
        option.setVersionCode(AppInstallChecker.getPackageInfo(context).versionCode);
        option.setVersionName(AppInstallChecker.getPackageInfo(context).versionName);

        option.setOS_Version(Build.VERSION.RELEASE);
        option.setModel(Build.MODEL);
        option.setBrand(Build.BRAND);
        option.setDeviceId(AppInstallChecker.getDeviceId());
        option.setLastOpenDate(new Date());
        option.setShowRate(false);
        option.setShowSplashIntro(true);
        option.setFirstOpen(true);
        option.setTotal(1);
        option.setHasNewVersion(false);

        return option;
    }

    public static boolean shouldShowSplashIntro(Context context) {
        AppOption option = loadOption(context);
        return option.isShowSplashIntro();
    }

    /**
     * 比较传入渠道号和当前渠道号，是否需要更新
     */
    public static boolean needsChannelUpdate(String channelOld, String channelNew) {
        // Example: old "A" with new "guanwang" gives true; old "A" with new "B" gives false.
        if (TextUtils.isEmpty(channelOld)) {
            return false;
        }

        if (channelOld.equals(channelNew)) {
            return false;
        }

        if (channelNew.equals("Wits") || channelNew.equals("guanwang")) {
            return true;
        } else {
            return false;
        }
    }

    public static void saveShowSplashIntro(Context context, boolean showSplashIntro) {
        AppOption option = loadOption(context);
        option.setShowSplashIntro(showSplashIntro);
        saveOption(context, option);
    }

    public static AppOption loadOption(Context context) {
        AppOption option = null;

        String filePath = getOptionFilePath(context);
        String jsonStr = FileUtils.readFile(filePath);
        // A default built in the fallback below is returned but not written, so the file stays
        // absent until some save runs.
        if (!TextUtils.isEmpty(jsonStr)) {
            option = JSON.parseObject(jsonStr, AppOption.class);
        }

        if (option == null) {
            String channel = getChannelOrDefault(context, "");
            option = createDefaultOption(context, channel);
        }

        return option;
    }

    /**
     * 将传入的渠道号下app的版本号，写入到OptionFile中
     */
    public static void writeDefaultOption(String filePath, Context context, String channel) {
        AppOption option = createDefaultOption(context, channel);
        writeOptionFile(filePath, option);
    }

    public static String getOptionFilePath(Context context) {
        // Each call logs the path at debug level, and each load and save calls this.
        String filePath = FileUtils.getFilePath(context, "app", OPTION_FILE_NAME);
        Logger.debug("AppOptionManager", "filePath:" +filePath );
        return filePath;
    }

    /**
     * 检查当前系统日期，和option里面最后一次打开日期之间的时间差，如果不少于一天，将最近一次打开的日期设为当前日期
     */
    public static boolean refreshLastOpenDate(Context context) {
        // 1、获取缓存中最后一次的打开时间
        AppOption option = loadOption(context);

        // 2、获取当前日期
        Date current = new Date();
        // For a record never saved, loadOption's default sets lastOpenDate to now, so the
        // difference is measured against that fresh date.
        int diff = DateFormatter.daysBetween(option.getLastOpenDate(), current);
        // 3、若时间差不少于一天，将Option中最后一次打开时间设置为当前日期
        if (diff >= 1) {
            option.setLastOpenDate(new Date());
            saveOption(context, option);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 比较当前app版本号，和更新信息中最新版本号，更新option.json
     */
    public static void updateNewVersionInfo(Context context, int newVersionCode, String updateInfo, String downloadUrl) {
        AppOption option = loadOption(context);

        // 若当前app已是最新版本
        if(option.getVersionCode() >= newVersionCode){
            option.setHasNewVersion(false);
            option.setNewVersionCode(newVersionCode);
            option.setUpdateInfo("");
            option.setDownloadUrl("");
        }
        // 若当前app版本更旧
        else{
            option.setHasNewVersion(true);
            option.setNewVersionCode(newVersionCode);
            option.setUpdateInfo(updateInfo);
            option.setDownloadUrl(downloadUrl);
        }

        saveOption(context, option);
    }


    public static void saveDataConfig(Context context, int dataConfig, String tradingCover) {
        AppOption appOption = loadOption(context);
        appOption.setDataConfig(dataConfig);
        appOption.setTradingCover(tradingCover);
        saveOption(context, appOption);
    }

    public static void saveOption(Context context, AppOption option) {
        writeOptionFile(getOptionFilePath(context), option);
    }

    public static void writeOptionFile(String filePath, AppOption option) {
        // A null option writes nothing and leaves the existing file unchanged.
        if (option == null) {
            return;
        }

        String jsonStr = JSON.toJSONString(option);
        FileUtils.writeFile(filePath, jsonStr);
    }

    public static void saveLastMessageIndex(Context context, int lastMessageIndex) {
        AppOption option = loadOption(context);

        option.setLastMessageIndex(lastMessageIndex);

        saveOption(context, option);
    }

}
