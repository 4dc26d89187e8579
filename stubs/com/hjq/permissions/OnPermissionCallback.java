// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions): the answer to a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** permissions = the granted ones; all = every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions = the denied ones; never = at least one may no longer be asked for. */
    void onDenied(List<String> permissions, boolean never);
}
