// Stand-in for Tencent COS's CosXmlServiceException: the store refused the upload (credentials, bucket).
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
