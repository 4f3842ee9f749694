/*
 * Holds the app's saved settings and device facts as a plain bean: install and update version
 * data, channel, device identity, launch counters, display flags and a few saved indexes.
 * AppOptionManager builds it, stores it as JSON and reads it back. Because the fields are private,
 * that JSON goes through these accessors. The object can also cross Android components as a
 * Parcel, where writeToParcel and the Parcel constructor must move the fields in the same order.
 */
package com.zalnera.android.basic.app.option;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 应用的各种配置，比如上次打开日期、版本号、启动总次数等等。
 */

public class AppOption implements Parcelable {

    /**
     * AppOptionManager compares this with the installed version code as a plain int, and a larger
     * installed code resets the whole record.
     */
    private int versionCode; // 版本号

    private String versionName; // 版本名

    private String channel; // 渠道

    private String OS_Version; // Android版本

    private String model; // 设备型号

    private String macAddress; // mac地址

    private String deviceId; // 设备id

    private String brand; // 设备品牌

    /**
     * Set together with tradingCover by AppOptionManager.saveDataConfig, and stays 0 in a default
     * record until then.
     */
    private int dataConfig; // 最新的data_config version

    private boolean showSplashIntro; // 是否显示引导页

    /**
     * A fresh record starts at 1, and recordLaunch adds one each time it finds an existing file.
     */
    private int total; // 累计启动次数

    private boolean showRate; // 是否显示评分

    /**
     * Serialization that works through accessors sees this as the property behind isFirstOpen()
     * and setFirstOpen(), so renaming either accessor changes how it is stored.
     */
    private boolean isFirstOpen; // 是否首次打开

    private boolean hasNewVersion; //是否有版本更新

    private int newVersionCode; //新版本号

    private String newVersionName; //新版本名字

    private String updateInfo; //最新版本的更新内容

    private String downloadUrl; //新版本下载地址

    private String tradingCover;

    private int lastMessageIndex;

    private String localUrl;//内网地址

    /**
     * The class never interprets urlFlag itself; these constants only name values for callers, and
     * an unset urlFlag is 0, which equals URL_TYPE_DEFAULT.
     */
    public static final int URL_TYPE_DEFAULT = 0;
    public static final int URL_TYPE_RELEASE = 1;
    public static final int URL_TYPE_STAGE = 2;
    public static final int URL_TYPE_DEBUG = 1024;
    public static final int URL_TYPE_LOCAL = 2048;
    private int urlFlag;//地址类型标识，取值见 URL_TYPE_*

    public String getBrand() {
        return brand;
    }

    public String getChannel() {
        return channel;
    }

    public int getDataConfig() {
        return dataConfig;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getLastMessageIndex() {
        return lastMessageIndex;
    }

    /**
     * Goes last in the Parcel through writeSerializable, since Date is Serializable;
     * refreshLastOpenDate compares it with the current date.
     */
    private Date lastOpenDate; // 上次打开日期

    public Date getLastOpenDate() {
        return lastOpenDate;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getModel() {
        return model;
    }

    public int getNewVersionCode() {
        return newVersionCode;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public String getOS_Version() {
        return OS_Version;
    }

    public int getTotal() {
        return total;
    }

    public String getTradingCover() {
        return tradingCover;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public int getUrlFlag() {
        return urlFlag;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isFirstOpen() {
        return isFirstOpen;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public boolean isShowRate() {
        return showRate;
    }

    public boolean isShowSplashIntro() {
        return showSplashIntro;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDataConfig(int dataConfig) {
        this.dataConfig = dataConfig;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFirstOpen(boolean firstOpen) {
        isFirstOpen = firstOpen;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public void setLastMessageIndex(int lastMessageIndex) {
        this.lastMessageIndex = lastMessageIndex;
    }

    public void setLastOpenDate(Date lastOpenDate) {
        this.lastOpenDate = lastOpenDate;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNewVersionCode(int newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    public void setOS_Version(String OS_Version) {
        this.OS_Version = OS_Version;
    }

    public void setShowRate(boolean showRate) {
        this.showRate = showRate;
    }

    public void setShowSplashIntro(boolean showSplashIntro) {
        this.showSplashIntro = showSplashIntro;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTradingCover(String tradingCover) {
        this.tradingCover = tradingCover;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setUrlFlag(int urlFlag) {
        this.urlFlag = urlFlag;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeString(this.channel);
        dest.writeString(this.OS_Version);
        dest.writeString(this.model);
        dest.writeString(this.macAddress);
        dest.writeString(this.deviceId);
        dest.writeString(this.brand);
        dest.writeInt(this.dataConfig);
        dest.writeByte(this.showSplashIntro ? (byte) 1 : (byte) 0);
        dest.writeInt(this.total);
        dest.writeByte(this.showRate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFirstOpen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasNewVersion ? (byte) 1 : (byte) 0);
        dest.writeInt(this.newVersionCode);
        dest.writeString(this.newVersionName);
        dest.writeString(this.updateInfo);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.tradingCover);
        dest.writeInt(this.lastMessageIndex);
        dest.writeInt(this.urlFlag);
        dest.writeString(this.localUrl);
        dest.writeSerializable(this.lastOpenDate);
    }

    /**
     * Used by AppOptionManager.createDefaultOption and available to the JSON parsing in
     * loadOption.
     */
    public AppOption() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Any nonzero byte counts as true for the
     * boolean fields.
     */
    protected AppOption(Parcel in) {
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.channel = in.readString();
        this.OS_Version = in.readString();
        this.model = in.readString();
        this.macAddress = in.readString();
        this.deviceId = in.readString();
        this.brand = in.readString();
        this.dataConfig = in.readInt();
        this.showSplashIntro = in.readByte() != 0;
        this.total = in.readInt();
        this.showRate = in.readByte() != 0;
        this.isFirstOpen = in.readByte() != 0;
        this.hasNewVersion = in.readByte() != 0;
        this.newVersionCode = in.readInt();
        this.newVersionName = in.readString();
        this.updateInfo = in.readString();
        this.downloadUrl = in.readString();
        this.tradingCover = in.readString();
        this.lastMessageIndex = in.readInt();
        this.urlFlag = in.readInt();
        this.localUrl = in.readString();
        // The cast holds for Parcels written by writeToParcel, whose last slot is always this
        // Date.
        this.lastOpenDate = (Date) in.readSerializable();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel;
     * newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<AppOption> CREATOR = new Parcelable.Creator<AppOption>() {
        @Override
        public AppOption createFromParcel(Parcel source) {
            return new AppOption(source);
        }

        @Override
        public AppOption[] newArray(int size) {
            return new AppOption[size];
        }
    };
}
