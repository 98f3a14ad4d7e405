/*
 * Holds the device, channel and version values sent with each request. Each Builder setter writes
 * one field of a single CommonParams and returns the builder, so calls chain, and build hands back
 * that same object. Fields that are never set keep Java defaults: null for the strings and 0 for
 * the ints.
 */
package net.garrelin.app.rest.model;

/**
 * The parameters CommonParamsInterceptor adds to every request. Built once at start through
 * Builder.
 */
public class CommonParams {
    public String channel;
    public String appType;
    public int jpushType;
    public String superUserId;
    public String deviceId;
    public String deviceSerialId;
    public int deviceType;
    public String phoneSystemVersion;
    public int versionCode;
    public String versionName;

    /**
     * Prints every field with string fields quoted, so an unset one shows as 'null'.
     */
    @Override
    public String toString() {
        return "CommonParams{" +
                "channel='" + channel + '\'' +
                ", appType='" + appType + '\'' +
                ", jpushType=" + jpushType +
                ", superUserId='" + superUserId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceSerialId='" + deviceSerialId + '\'' +
                ", deviceType=" + deviceType +
                ", phoneSystemVersion='" + phoneSystemVersion + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                '}';
    }

    /**
     * Wraps one CommonParams created together with the builder; nothing checks that any field was
     * set.
     */
    public static class Builder {
        private final CommonParams params = new CommonParams();

        public Builder setChannel(String channel) {
            params.channel = channel;
            return this;
        }

        public Builder setAppType(String appType) {
            params.appType = appType;
            return this;
        }

        public Builder setJpushType(int jpushType) {
            params.jpushType = jpushType;
            return this;
        }

        public Builder setSuperUserId(String superUserId) {
            params.superUserId = superUserId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            params.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceSerialId(String deviceSerialId) {
            params.deviceSerialId = deviceSerialId;
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            params.deviceType = deviceType;
            return this;
        }

        public Builder setPhoneSystemVersion(String phoneSystemVersion) {
            params.phoneSystemVersion = phoneSystemVersion;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            params.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            params.versionName = versionName;
            return this;
        }

        /**
         * Returns the same instance on every call, so a setter called after build still changes
         * the params already handed out.
         */
        public CommonParams build() {
            return params;
        }
    }
}
