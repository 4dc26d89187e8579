// Stand-in for XXPermissions' Permission names (com.hjq.permissions): Android permission strings.
package com.hjq.permissions;

import android.Manifest;

/**
 * Only these four names; XXPermissions' own Permission class defines many more.
 */
public final class Permission {

    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String READ_MEDIA_IMAGES = Manifest.permission.READ_MEDIA_IMAGES;

    private Permission() {
    }
}
