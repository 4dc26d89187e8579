// Stand-in for AutoUpdate's DownloadInfo: the offered version (name and code), where to download it and its notes.
package com.cretin.www.cretinautoupdatelibrary.model;

public class DownloadInfo {
    private String apkUrl;
    private long fileSize;
    private String prodVersionName;
    private int prodVersionCode;
    private int forceUpdateFlag;
    private String updateLog;

    public String getApkUrl() { return apkUrl; }

    public DownloadInfo setApkUrl(String apkUrl) { this.apkUrl = apkUrl; return this; }

    /** Size in bytes, used for the progress when the server sends no length. */
    public long getFileSize() { return fileSize; }

    public DownloadInfo setFileSize(long fileSize) { this.fileSize = fileSize; return this; }

    public String getProdVersionName() { return prodVersionName; }

    public DownloadInfo setProdVersionName(String name) { this.prodVersionName = name; return this; }

    public int getProdVersionCode() { return prodVersionCode; }

    public void setProdVersionCode(int code) { this.prodVersionCode = code; }

    public DownloadInfo setForceUpdateFlag(int flag) { this.forceUpdateFlag = flag; return this; }

    public String getUpdateLog() { return updateLog; }

    public DownloadInfo setUpdateLog(String log) { this.updateLog = log; return this; }
}
