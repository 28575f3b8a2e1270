package com.qq.e.ads.nativ;

/** Stand-in for the GDT SDK's details of an app ad's app, filled by whoever puts the ad in. */
public class NativeUnifiedADAppMiitInfo {
    public String appName;
    public String authorName;
    public long packageSizeBytes;
    public String permissionsUrl;
    public String privacyAgreement;
    public String versionName;
    public String descriptionUrl;

    public String getAppName() {
        return appName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public long getPackageSizeBytes() {
        return packageSizeBytes;
    }

    public String getPermissionsUrl() {
        return permissionsUrl;
    }

    public String getPrivacyAgreement() {
        return privacyAgreement;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }
}
