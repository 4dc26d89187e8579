// Stand-in for the IM SDK's connection listener (com.hyphenate).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();
}
