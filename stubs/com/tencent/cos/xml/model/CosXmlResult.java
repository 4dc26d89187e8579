// Stand-in for Tencent COS's CosXmlResult: the status of a finished request and the object's access address.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    public String accessUrl;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{httpCode=" + httpCode + ", httpMessage=" + httpMessage + ", accessUrl=" + accessUrl + "}";
    }
}
