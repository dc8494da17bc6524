/*
 * Wraps the UMeng social SDK. initApp registers the WeChat and QQ keys, and getPlatformInfo runs a
 * third-party login that reports the user's profile to the listener. The login and share replies
 * come back through the host activity's result, which must be forwarded to initActivityResult.
 * showShareUI opens a panel that shares a web page to WeChat, WeChat Moments or QQ.
 */
package com.fentano.doctorsay.threelibrary;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fentano.base.BaseApp;
import com.fentano.doctorsay.utils.ConstantUtil;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtil {
    public static void initApp() {
        PlatformConfig.setWeixin(ConstantUtil.WEIXIN_APP_ID, ConstantUtil.WEIXIN_APP_SECRET);
        PlatformConfig.setQQZone(ConstantUtil.QQ_APP_ID, ConstantUtil.QQ_APP_SECRET);
        // Obtaining the API once with the application context sets the SDK up before any activity
        // uses it.
        UMShareAPI.get(BaseApp.getInstance());
    }

    //第三方登录，获取用户信息
    public static void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // The listener receives the platform's authorization result and user profile, or the
        // failure, from the SDK.
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, listener);
    }

    public static void initActivityResult(int requestCode, int resultCode, Intent data) {
        // Call this from the onActivityResult of the activity that started a login or share, or
        // the SDK never hears the platform's reply.
        UMShareAPI.get(BaseApp.getInstance()).onActivityResult(requestCode, resultCode, data);
    }

    //分享网页
    public static void showShareUI(Activity activity, String url, String title, String thumb, String description) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        // The thumbnail is optional: a null or empty thumb shares the page without an image.
        if (!TextUtils.isEmpty(thumb)) {
            web.setThumb(new UMImage(activity, thumb));
        }
        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .open();
    }
}
