// Stand-in for Tencent COS's COSXMLUploadTask: one upload, run on a background thread: checks the request and its
// credentials, copies the content at the request's URI into the bucket folder under its key, and reports progress
// and the result (with the stored object's file:// address and its MD5 as eTag) or the failure on the main thread.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one upload on a daemon thread: it checks the request, copies the content at its URI through
 * a ".part" file into a folder on the device, and posts progress and the outcome to the listeners
 * on the main thread. Unlike the COS SDK's task, which sends the object to the bucket over the
 * network and can be paused, resumed or cancelled, this stub has no such controls and uploads
 * nothing.
 */
public class COSXMLUploadTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "cos-upload");
        t.setDaemon(true);
        return t;
    });

    private final CosXmlSimpleService service;
    private final TransferConfig config;
    private final PutObjectRequest request;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile CosXmlResultListener resultListener;
    private volatile CosXmlProgressListener progressListener;

    COSXMLUploadTask(CosXmlSimpleService service, TransferConfig config, PutObjectRequest request) {
        this.service = service;
        this.config = config;
        this.request = request;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) { resultListener = listener; }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) { progressListener = listener; }

    void start() {
        EXECUTOR.execute(() -> {
            try {
                COSXMLUploadTaskResult result = put();
                main.post(() -> {
                    CosXmlResultListener l = resultListener;
                    if (l != null) l.onSuccess(request, result);
                });
            } catch (CosXmlClientException | CosXmlServiceException e) {
                CosXmlClientException client = e instanceof CosXmlClientException ? (CosXmlClientException) e : null;
                CosXmlServiceException server = e instanceof CosXmlServiceException ? (CosXmlServiceException) e : null;
                main.post(() -> {
                    CosXmlResultListener l = resultListener;
                    if (l != null) l.onFail(request, client, server);
                });
            }
        });
    }

    private COSXMLUploadTaskResult put() throws CosXmlClientException, CosXmlServiceException {
        String bucket = request.getBucket(), key = request.getCosPath();
        if (request.getUri() == null || key == null || key.trim().isEmpty()) {
            throw new CosXmlClientException("the request has no content or no key", null);
        }
        if (bucket == null || !bucket.matches("[A-Za-z0-9][A-Za-z0-9._-]*") || bucket.contains("..")) throw new CosXmlServiceException("NoSuchBucket: " + bucket);
        // Credentials are judged here on the device, not by the bucket's server as with the COS
        // SDK.
        if (request.getCredential() == null || !request.getCredential().isValid(System.currentTimeMillis() / 1000L)) {
            throw new CosXmlServiceException("AccessDenied: missing or expired credentials");
        }
        File target;
        try {
            target = service.objectFile(bucket, key);
        } catch (IOException e) {
            throw new CosXmlClientException(e.getMessage(), e);
        }
        File dir = target.getParentFile();
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new CosXmlClientException("no MD5", e);
        }
        File partial = new File(dir, target.getName() + ".part");
        try (InputStream in = service.getContext().getContentResolver().openInputStream(request.getUri())) {
            if (in == null) throw new IOException("cannot open " + request.getUri());
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            long total = size(), done = 0;
            try (OutputStream out = new FileOutputStream(partial)) {
                byte[] buf = new byte[config.bufferSize];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    md5.update(buf, 0, n);
                    done += n;
                    long complete = done, target0 = Math.max(total, done);
                    main.post(() -> {
                        CosXmlProgressListener l = progressListener;
                        if (l != null) l.onProgress(complete, target0);
                    });
                }
            }
            if (!partial.renameTo(target) && !(target.delete() && partial.renameTo(target))) throw new IOException("cannot store " + target);
        } catch (IOException | SecurityException e) {
            partial.delete();
            throw new CosXmlClientException(e.getMessage(), e);
        }
        COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
        result.httpCode = 200;
        result.httpMessage = "OK";
        result.accessUrl = android.net.Uri.fromFile(target).toString();
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) hex.append(String.format("%02x", b));
        result.eTag = hex.toString();
        return result;
    }

    /** The content's length, or -1 when the provider does not tell it. */
    private long size() {
        try (android.content.res.AssetFileDescriptor fd = service.getContext().getContentResolver().openAssetFileDescriptor(request.getUri(), "r")) {
            return fd == null ? -1L : fd.getLength();
        } catch (IOException | RuntimeException e) {
            return -1L;
        }
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;

        @Override
        public String toString() {
            return "COSXMLUploadTaskResult{httpCode=" + httpCode + ", accessUrl=" + accessUrl + ", eTag=" + eTag + "}";
        }
    }
}
