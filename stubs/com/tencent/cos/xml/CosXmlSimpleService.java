// Stand-in for Tencent COS's CosXmlSimpleService: the object store. Here a bucket is a local folder: the folder named
// by the system property cos.dir, else <files dir>/cos-bucket, holds one folder per bucket, objects stored by key.
package com.tencent.cos.xml;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class CosXmlSimpleService {
    private final Context context;
    private final CosXmlServiceConfig config;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
    }

    public Context getContext() { return context; }

    /** The file an object of the bucket is stored in; keys may not leave the bucket folder. */
    public File objectFile(String bucket, String key) throws IOException {
        String root = System.getProperty("cos.dir");
        File base = root != null && !root.isEmpty() ? new File(root) : new File(context.getFilesDir(), "cos-bucket");
        File bucketDir = new File(base, bucket).getCanonicalFile();
        File target = new File(bucketDir, key.replaceFirst("^/+", "")).getCanonicalFile();
        if (!target.getPath().startsWith(bucketDir.getPath() + File.separator)) throw new IOException("key outside the bucket: " + key);
        return target;
    }
}
