/*
 * Application object that runs the base setup, then initialises the helper classes, and holds
 * process-wide state: a static organization map and the current video id and method.
 */
package com.fentano.doctorsay;

import com.fentano.base.BaseApp;
import com.fentano.base.utils.ActivityUtil;
import com.fentano.doctorsay.domain.Organization;
import com.fentano.doctorsay.threelibrary.LiveUtil;
import com.fentano.doctorsay.threelibrary.PushUtil;
import com.fentano.doctorsay.threelibrary.ScanUtil;
import com.fentano.doctorsay.threelibrary.ShareUtil;

import java.util.HashMap;
import java.util.Map;

public class MyApp extends BaseApp {
    /**
     * Static, so one map is shared by the whole process for as long as it lives.
     */
    public static Map<String, Organization> mOrganizationMap = new HashMap<>();

    public String videoId;
    private Integer videoMethod;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public Integer getVideoMethod() {
        return videoMethod;
    }

    public void setVideoMethod(Integer videoMethod) {
        this.videoMethod = videoMethod;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //基础工具初始化
        ActivityUtil.initApp(this);

        LiveUtil.initApp();

        PushUtil.initAPP();

        ShareUtil.initApp();

        ScanUtil.initApp(this);
    }
}
