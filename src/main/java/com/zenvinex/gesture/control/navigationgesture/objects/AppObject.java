package com.zenvinex.gesture.control.navigationgesture.objects;

/**
 * Holds one app's display label, package name and icon URI string. They are set once in the
 * constructor and read only through getters, which AppAdapter uses for each row.
 */
public class AppObject {
    private String appLabel;
    private String pkgName;
    private String iconUri;

    public AppObject(String appLabel, String pkgName, String iconUri) {
        this.appLabel = appLabel;
        this.pkgName = pkgName;
        this.iconUri = iconUri;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getIconUri() {
        return iconUri;
    }
}
