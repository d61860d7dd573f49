/*
 * Checks whether a permission is granted to this app's own process.
 */
package ir.tapsell.sdk;

import android.content.Context;
import android.os.Process;

public abstract class PermissionCompat {
    /**
     * PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
     */
    public static int checkPermission(Context context, String permission) {
        // Uses the current process's pid and uid, so the answer is about this app only.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
