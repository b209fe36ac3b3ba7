/*
 * Stand-in for the EasyPermissions library (pub.devrel:easypermissions, not served here): hands a
 * permission result on to Android's own onRequestPermissionsResult of the receiving activities.
 */
package pub.devrel.easypermissions;

import android.app.Activity;

public class EasyPermissions {

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        for (Object receiver : receivers) {
            if (receiver instanceof Activity) {
                ((Activity) receiver).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
