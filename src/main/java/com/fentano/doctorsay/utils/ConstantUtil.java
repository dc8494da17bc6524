/*
 * Holds the app's shared constants: HTTP header names next to their values, client-side and HTTP
 * failure codes that MyUtil.httpFailure switches on, a default fetch size, third-party app
 * identifiers, and integer command codes for custom live-room messages. Every member is a static
 * final primitive or String with a constant initializer, so the class needs no instance and the
 * compiler inlines each value into the code that uses it.
 */
package com.fentano.doctorsay.utils;

public class ConstantUtil {

    /**
     * Header names come in NAME / NAME_VALUE pairs that are set together on a request;
     * AUTHORIZATION has a name but no value constant here.
     */
    public static final String API_KEY = "API_KEY";
    public static final String API_KEY_VALUE = "YOUR_API_KEY";

    public static final String ACCEPT = "Accept";
    public static final String ACCEPT_VALUE = "application/json";

    public static final String CONTENT_TYPE = "Content-Type";
    /**
     * Unlike ACCEPT_VALUE, the content type states the UTF-8 charset explicitly.
     */
    public static final String CONTENT_TYPE_VALUE = "application/json;charset=utf-8";

    public static final String AUTHORIZATION = "Authorization";

    /**
     * The three negative codes mark failures that produced no HTTP response (connection, socket
     * timeout, anything else), so they can never collide with a real HTTP status, which is always
     * positive.
     */
    public static final int CONNECTION_EXCEPTION = -1;

    public static final int SOCKET_TIMEOUT_EXCEPTION = -2;

    public static final int OTHER_EXCEPTION = -3;

    /**
     * HTTP statuses are stored as their own numbers, so a raw response code can be compared
     * against them directly in a switch.
     */
    public static final int HTTP_EXCEPTION_401 = 401;

    public static final int HTTP_EXCEPTION_402 = 402;

    public static final int HTTP_EXCEPTION_404 = 404;

    public static final int HTTP_EXCEPTION_403 = 403;

    public static final int HTTP_EXCEPTION_409 = 409;

    public static final int HTTP_EXCEPTION_410 = 410;

    public static final int HTTP_EXCEPTION_417 = 417;

    public static final int HTTP_EXCEPTION_500 = 500;

    public static final int LIMIT = 20;// 默认获取最大的个数

    public static final String COS_APP_ID = "YOUR_COS_APP_ID";

    // 腾讯IM
    public static final int ILIVE_APP_ID = 0;// app_id
    public static final int ILIVE_ACCOUNT_TYPE = 0;// 账号类型
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_SECRET = "YOUR_QQ_APP_SECRET";

    // IMCMD
    // 自定义消息 >1024
    public static final int AVIMCMD_NONE = 0;
    /**
     * 0x0800 is 2048; the multi-user commands that follow run from 0x0801 to 0x080C, i.e. this
     * base plus 1 through 12.
     */
    public static final int AVIMCMD_MULTI = 0x0800;

    public static final int AVIMCMD_ENTERLIVE = 1;// 用户加入直播
    public static final int AVIMCMD_EXITLIVE = 2;// 用户退出直播
    public static final int AVIMCMD_TEXT = -1;// 文字消息
    public static final int AVIMCMD_PRAISE = 3;// 点赞
    public static final int AVIMCMD_HOST_LEAVE = 4;// 主持人切后台
    public static final int AVIMCMD_HOST_BACK = 5;// 主持人回前台

    /**
     * 0x8FD and 0x8FE are 2301 and 2302, outside both the small single-room codes and the
     * 0x0801–0x080C multi-user block.
     */
    public static final int AVIMCMD_GIFT = 0x8FD;// 普通礼物
    public static final int AVIMCMD_NO_SPEAKING = 0x8FE;// 禁言

    // 多人情况下自定义消息段
    public static final int AVIMCMD_MULTI_HOST_INVITE = 0x0801;// 观众上麦请求(操作用户id + 他请求的用户id)
    public static final int AVIMCMD_MULTI_CANCEL_INTERACT = 0x0802;// 取消互动请求(操作用户id + 取消请求的用户id)
    public static final int AVIMCMD_MULTI_JOIN = 0x0803;// 观众接受邀请或者房主同意后上麦(操作用户id)
    public static final int AVIMCMD_MULTI_REFUSE = 0x0804;// 观众拒绝邀请或房主不同意
    public static final int MIC_INVITE = 3; //邀请嘉宾发言
    public static final int AVIMCMD_MULTI_HOST_ENABLEINTERACTMIC = 0x0805;// 房主允许与某人连麦（允许请求的用户id）
    public static final int AVIMCMD_MULTI_HOST_DISABLEINTERACTMIC = 0x0806;// 房主拒绝与某人连麦（拒绝的用户ID）
    public static final int AVIMCMD_MULTI_HOST_ENABLEINTERACTCAMERA = 0x0807;//房主允许与某人连麦（允许请求的用户id）
    public static final int AVIMCMD_MULTI_HOST_DISABLEINTERACTCAMERA = 0x0808;// 房主拒绝与某人连麦（拒绝的用户ID）
    public static final int AVIMCMD_MULTI_HOST_CANCELINVITE = 0x0809;//观众取消邀请

    /**
     * Continues the multi-user block after 0x0809, so 0x0801–0x080C stay contiguous.
     */
    public static final int AVIMCMD_MULTI_HOST_CONTROLL_CAMERA = 0x080A;// 房主取消某人的视频（被取消的ID）
    public static final int AVIMCMD_MULTI_HOST_CONTROLL_MIC = 0x080B;// 房主取消某人的音频（被取消的ID）
    public static final int AVIMCMD_MULTI_HOST_SWITCH_CAMERA = 0x080C;// 房主观看某人视频（观看的ID）

    //拍照获取图片
    public static final int CAMERA = 1000;
    //从相册获取图片
    public static final int PICTURE = 1001;
    //裁切
    public static final int CROP = 1002;
    //扫描二维码
    public static final int SCAN = 1003;

}
