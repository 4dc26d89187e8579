// Stand-in for Tencent COS's CosXmlClientException: the upload failed on this side (bad request, unreadable file).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
