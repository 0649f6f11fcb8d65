// Stand-in for Tencent's QQ SDK entry class (not served by the registry): keeps whether the user
// has granted the SDK's permissions; nothing signs in through it.
package com.tencent.tauth;

public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
