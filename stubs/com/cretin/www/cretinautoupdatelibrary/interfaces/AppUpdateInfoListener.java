// Stand-in for AutoUpdate's AppUpdateInfoListener: told whether the app is already at the offered version or newer.
package com.cretin.www.cretinautoupdatelibrary.interfaces;

public interface AppUpdateInfoListener {
    void isLatestVersion(boolean isLatest);
}
