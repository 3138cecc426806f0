/*
 * Server reply carrying app settings: a Config payload of optional switches and a nested
 * MobTechApp key pair.
 */
package com.dalvevel.location.data.entity;

public class AppConfigResp extends Resp {
    private Config data;

    public Config getData() { return data; }
    public void setData(Config data) { this.data = data; }

    /**
     * Each switch is a boxed Boolean whose field starts as null. Unboxing one into a boolean
     * without a null check throws NullPointerException, so callers must handle null apart from
     * false.
     */
    public static class Config {
        private MobTechApp mobTechApp;
        private Boolean showAd;
        private Boolean wxPayEnabled;
        private Boolean aliPayEnabled;
        private Boolean checkNotification;

        public MobTechApp getMobTechApp() { return mobTechApp; }
        public void setMobTechApp(MobTechApp mobTechApp) { this.mobTechApp = mobTechApp; }
        public Boolean getShowAd() { return showAd; }
        public void setShowAd(Boolean showAd) { this.showAd = showAd; }
        public Boolean getWxPayEnabled() { return wxPayEnabled; }
        public void setWxPayEnabled(Boolean wxPayEnabled) { this.wxPayEnabled = wxPayEnabled; }
        public Boolean getAliPayEnabled() { return aliPayEnabled; }
        public void setAliPayEnabled(Boolean aliPayEnabled) { this.aliPayEnabled = aliPayEnabled; }
        public Boolean getCheckNotification() { return checkNotification; }
        public void setCheckNotification(Boolean checkNotification) { this.checkNotification = checkNotification; }
    }

    /**
     * Holds an appKey and appSecret pair. The no-argument constructor leaves both null until the
     * setters fill them, and the second constructor sets both at once.
     */
    public static class MobTechApp {
        private String appKey;
        private String appSecret;

        public MobTechApp() {}
        public MobTechApp(String appKey, String appSecret) { this.appKey = appKey; this.appSecret = appSecret; }

        public String getAppKey() { return appKey; }
        public void setAppKey(String appKey) { this.appKey = appKey; }
        public String getAppSecret() { return appSecret; }
        public void setAppSecret(String appSecret) { this.appSecret = appSecret; }
    }
}
