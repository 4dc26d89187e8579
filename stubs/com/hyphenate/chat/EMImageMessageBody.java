// Stand-in for the IM SDK's image body (com.hyphenate.chat): the app reads the local file and its thumbnail as Strings.
package com.hyphenate.chat;

public class EMImageMessageBody extends EMMessageBody {
    private String localUri;
    private String remoteUrl;

    EMImageMessageBody(String localUri, String remoteUrl) {
        this.localUri = localUri;
        this.remoteUrl = remoteUrl;
    }

    public String getLocalUri() { return localUri; }

    void setLocalUri(String localUri) { this.localUri = localUri; }

    /** The stand-in keeps no separate thumbnail: it is the image itself. */
    public String thumbnailLocalUri() { return localUri; }

    public String getRemoteUrl() { return remoteUrl; }

    public String getThumbnailUrl() { return remoteUrl; }

    @Override
    public String toString() { return "image:" + remoteUrl; }
}
