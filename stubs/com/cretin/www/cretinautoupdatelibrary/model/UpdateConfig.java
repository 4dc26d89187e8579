// Stand-in for AutoUpdate's UpdateConfig: the settings the app gives the updater. Only showNotification changes what
// this stand-in does (a progress notification); the others are kept as given (it shows no dialog of its own).
package com.cretin.www.cretinautoupdatelibrary.model;

public class UpdateConfig {
    private int uiThemeType;
    private boolean needFileMD5Check;
    private int dataSourceType;
    private boolean autoDownloadBackground;
    private boolean showNotification = true;

    public UpdateConfig setUiThemeType(int type) { uiThemeType = type; return this; }

    public UpdateConfig setNeedFileMD5Check(boolean check) { needFileMD5Check = check; return this; }

    public UpdateConfig setDataSourceType(int type) { dataSourceType = type; return this; }

    public UpdateConfig setAutoDownloadBackground(boolean background) { autoDownloadBackground = background; return this; }

    public UpdateConfig setShowNotification(boolean show) { showNotification = show; return this; }

    public boolean isShowNotification() { return showNotification; }
}
