// Stand-in for Tencent COS's PutObjectRequest: store the content at a URI under a key (cosPath) of a bucket, signed
// with the given credentials.
package com.tencent.cos.xml.model.object;

import android.net.Uri;

import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

public class PutObjectRequest extends CosXmlRequest {
    private final String cosPath;
    private final Uri uri;
    private SessionQCloudCredentials credential;

    public PutObjectRequest(String bucket, String cosPath, Uri uri) {
        super(bucket);
        this.cosPath = cosPath;
        this.uri = uri;
    }

    public String getCosPath() { return cosPath; }

    public Uri getUri() { return uri; }

    public SessionQCloudCredentials getCredential() { return credential; }

    public void setCredential(SessionQCloudCredentials credential) { this.credential = credential; }
}
