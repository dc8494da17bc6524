// Stand-in of Umeng share/sign-in (share and sign-in service that can't be had here): platform keys,
// which no service is there to check.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
