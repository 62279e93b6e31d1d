package com.xuexiang.xupdate.entity;

/**
 * Stand-in for XUpdate's UpdateEntity (stubs/: not served here): what the parser found.
 */
public class UpdateEntity {
    private boolean hasUpdate;
    private String versionName;
    private String updateContent;
    private String downloadUrl;

    public UpdateEntity setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
        return this;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    /** The stand-in's flow reads neither; the parser may still set them. */
    public UpdateEntity setIsIgnorable(boolean isIgnorable) {
        return this;
    }

    /**
     * The version code is dropped, unlike XUpdate's entity, which keeps it.
     */
    public UpdateEntity setVersionCode(int versionCode) {
        return this;
    }

    public UpdateEntity setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getVersionName() {
        return versionName;
    }

    public UpdateEntity setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public UpdateEntity setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
