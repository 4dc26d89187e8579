// Stand-in for the IM SDK's voice body (com.hyphenate.chat): recording file, its address and length in seconds. The
// stand-in sends no voice messages; the app only reads a received one.
package com.hyphenate.chat;

import android.net.Uri;

public class EMVoiceMessageBody extends EMMessageBody {
    private Uri localUri;
    private String remoteUrl;
    private int length;

    public Uri getLocalUri() { return localUri; }

    public String getRemoteUrl() { return remoteUrl; }

    public int getLength() { return length; }

    @Override
    public String toString() { return "voice:" + length + "s"; }
}
