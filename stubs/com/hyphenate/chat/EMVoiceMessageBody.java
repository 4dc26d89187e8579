// Stand-in for the IM SDK's voice body (com.hyphenate.chat): recording file, its address and length in seconds.
package com.hyphenate.chat;

import android.net.Uri;

public class EMVoiceMessageBody extends EMMessageBody {
    private final Uri localUri;
    private final String remoteUrl;
    private final int length;

    EMVoiceMessageBody(Uri localUri, String remoteUrl, int length) {
        this.localUri = localUri;
        this.remoteUrl = remoteUrl;
        this.length = length;
    }

    public Uri getLocalUri() { return localUri; }

    public String getRemoteUrl() { return remoteUrl; }

    public int getLength() { return length; }

    @Override
    public String toString() { return "voice:" + length + "s"; }
}
