// Stand-in for EasyPermissions: hands Android's permission results on to the receivers' @AfterPermissionGranted methods.
package pub.devrel.easypermissions;

import android.content.pm.PackageManager;

import java.lang.reflect.Method;

public class EasyPermissions {

    /**
     * Runs only when every permission was granted; Android gives empty results when the request
     * was interrupted.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Only annotated methods are called; EasyPermissions also tells receivers that implement
        // its PermissionCallbacks which permissions were granted or denied.
        for (Object receiver : receivers) {
            if (receiver == null) {
                continue;
            }
            for (Class<?> clazz = receiver.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
                for (Method method : clazz.getDeclaredMethods()) {
                    AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                    if (annotation != null && annotation.value() == requestCode) {
                        try {
                            method.setAccessible(true);
                            method.invoke(receiver);
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
    }
}
