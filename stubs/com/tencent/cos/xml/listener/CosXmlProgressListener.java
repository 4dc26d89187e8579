// Stand-in for Tencent COS's upload progress listener: bytes sent so far and in all, on the main thread.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
