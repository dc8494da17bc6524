/*
 * Models a user profile as a mutable bean and adds static helpers for the current session and for
 * login requests. isSignIn and isMe read the stored token and user id through SPUtil, so they
 * reflect the persisted session rather than any User instance. The map builders shape parameters
 * for phone login, third-party login, phone checks and phone binding, and the two login maps also
 * carry the UserDevice.get() value. Several getters substitute display defaults for empty fields,
 * and getLevel turns a level code into a display number.
 */
package com.fentano.doctorsay.domain;

import android.text.TextUtils;

import com.fentano.doctorsay.utils.SPUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 用户信息
 */

public class User extends BaseObj {

    /**
     * Codes held in gender; getGender returns the raw int.
     */
    public static final int MALE = 0;//男性
    public static final int FEMALE = 1;//女性

    /**
     * Codes held in realNameAuth; only HAS_REAL_NAME makes getRealName return true, so pending and
     * failed applications count as not verified.
     */
    public static final int NO_REAL_NAME = 0;//没有实名认证
    public static final int HAS_REAL_NAME = 1;//已有实名认证
    public static final int IN_REAL_NAME = 2;//正在申请实名认证
    public static final int FAILURE_REAL_NAME = 3;//实名认证失败

    /**
     * Role names as plain strings; nothing in this class reads them.
     */
    public static final String GUEST = "Guest";
    public static final String LIVE_GUEST = "LiveGuest";
    public static final String LIVE_MASTER = "LiveMaster";

    /**
     * True exactly when SPUtil.getUserToken() gives a non-empty string; the userToken field of any
     * User object plays no part.
     */
    public static boolean isSignIn() {
        return !TextUtils.isEmpty(SPUtil.getUserToken());
    }

    /**
     * Compares against the stored user id; a null or empty argument or an empty stored id returns
     * false, so two absent ids never count as a match.
     */
    public static boolean isMe(String userId) {
        String myUserId = SPUtil.getUserId();
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(myUserId) && userId.equals(myUserId);
    }

    /**
     * Phone-code login parameters; the same mobilePhone and validationCode keys appear in
     * checkPhoneMap and bindPhoneMap, and only the two login builders add userDevice.
     */
    public static Map<String, Object> loginMap(String phone, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobilePhone", phone);
        map.put("validationCode", code);
        map.put("userDevice", UserDevice.get());
        return map;
    }

    /**
     * 第三方登录
     *
     * @param openId       openId
     * @param userType     第三方类型
     * @param accessToken  token
     * @param userNickName 用户昵称
     * @param avatarUrl    头像
     * @return map
     */
    public static Map<String, Object> login3Map(String openId, int userType, String accessToken, String userNickName, String avatarUrl) {
        // All six keys are always put, so a null nickname or avatar is sent as a null value rather
        // than omitted.
        Map<String, Object> map = new HashMap<>();
        map.put("thirdPartyOpenId", openId);
        map.put("thirdPartyUserType", userType);
        map.put("thirdPartyAccessToken", accessToken);
        map.put("nickName", userNickName);
        map.put("avatar", avatarUrl);
        map.put("userDevice", UserDevice.get());
        return map;
    }

    /**
     * 验证手机号是否被占用
     *
     * @param mobile   手机号
     * @param validate 验证码
     * @return map
     */
    public static Map<String, Object> checkPhoneMap(String mobile, String validate) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobilePhone", mobile);
        map.put("validationCode", validate);
        return map;
    }

    /**
     * 绑定手机号
     *
     * @param mobile   手机号
     * @param validate 验证码
     * @param merge    是否合并
     * @return map
     */
    public static Map<String, Object> bindPhoneMap(String mobile, String validate, boolean merge) {
        // Same two keys as checkPhoneMap plus the merge flag, autoboxed to Boolean and always
        // present.
        Map<String, Object> map = new HashMap<>();
        map.put("mobilePhone", mobile);
        map.put("validationCode", validate);
        map.put("merge", merge);
        return map;
    }

    private String id;
    private String userToken;
    /**
     * Format read by getLevel: one letter followed by a decimal number, for example "d3".
     */
    private String levelCode;//等级(只返回等级码)
    private String organizationId;//所属机构

    private String mobilePhone;// 手机号
    private String name;// 姓名
    private String nickName;// 昵称
    private String avatar;// 头像
    private int gender;// 性别(0男，1女)
    private long birthday;// 生日

    private String hospital;// 医院
    private String jobTitle;// 医生职称

    private String idCardNum;// 身份证号
    private String idCard;// 身份证姓名
    private String idCardImages;// 身份证图片
    /**
     * Compared with the *_REAL_NAME codes by getRealName.
     */
    private int realNameAuth;// 实名认证状态
    private String realNameAuthFailedReason;// 实名认证失败原因

    private String recommendedCode;// 推荐码

    private int balance;// 余额
    private int pointAvailable;// 可用积分
    private String title;// 医生头衔

    private boolean isOnVideoChat = false;// 当前用户是否在视频通话中

    private boolean canLive;//是否可以直播
    private boolean canConsulting;//是否可以提供在线咨询服务

    private int unreadCount;// 未读消息数量

    private boolean isFollowing;//是否关注该用户
    private int follower;
    private int following;
    private String profile;// 简介

    /**
     * Returns a boolean, true only when realNameAuth equals HAS_REAL_NAME, rather than any name
     * string.
     */
    public boolean getRealName() {
        return realNameAuth == HAS_REAL_NAME;
    }

    /**
     * Falls back to a generated name when nickName is empty; the result is not stored, so each
     * call can return a different number.
     */
    public String getNickNameRandom() {
        if (!TextUtils.isEmpty(nickName)) return nickName;
        // Math.random() stays below 1, so the cast yields 0 to 99: a draw of 0.427 gives 42 and
        // the string 医友42.
        return String.format(Locale.getDefault(), "医友%d", (int) (Math.random() * 100));
    }

    /**
     * Prefers name, then nickName, then the same random fallback as getNickNameRandom.
     */
    public String getNameRandom() {
        if (!TextUtils.isEmpty(name)) return name;
        if (!TextUtils.isEmpty(nickName)) return nickName;
        return String.format(Locale.getDefault(), "医友%d", (int) (Math.random() * 100));
    }

    /**
     * Maps a code to a display number by letter band: s adds 0, d adds 5, b adds 10, g adds 15;
     * "d3" gives 5 + 3 = 8, returned as "8".
     */
    public String getLevel() {
        if (TextUtils.isEmpty(levelCode)) return "";
        String type = levelCode.substring(0, 1);
        // Everything after the first character must parse as an int; a one-character code such as
        // "d" or a non-numeric tail makes parseInt throw NumberFormatException.
        int level = Integer.parseInt(levelCode.substring(1, levelCode.length()));
        switch (type) {
            case "s":       // 学生
                level = 0 + level;
                break;
            case "d":       // 医师
                level = 5 + level;
                break;
            case "b":       // 主任
                level = 10 + level;
                break;
            case "g":       // 院长
                level = 15 + level;
                break;
            // An unknown letter sets level to 0, which the check below turns into an empty string.
            default:
                level = 0;
                break;
        }
        // 0 maps to "", so "s0" and any unknown letter both show no level; a negative tail such as
        // "s-1" is still returned as "-1".
        if (level == 0) return "";
        return String.valueOf(level);
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public boolean isCanLive() {
        return canLive;
    }

    public void setCanLive(boolean canLive) {
        this.canLive = canLive;
    }

    public boolean isCanConsulting() {
        return canConsulting;
    }

    public void setCanConsulting(boolean canConsulting) {
        this.canConsulting = canConsulting;
    }

    public boolean isOnVideoChat() {
        return isOnVideoChat;
    }

    public void setOnVideoChat(boolean onVideoChat) {
        isOnVideoChat = onVideoChat;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    /**
     * A null or empty profile shows the fixed placeholder text instead, so callers never get null
     * here; setProfile still stores the raw value.
     */
    public String getProfile() {
        if (TextUtils.isEmpty(profile)) return "暂无简介";
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The instance's token as set on this object; isSignIn does not read it.
     */
    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        // Any value containing "http" anywhere is returned as a full URL, and no avatar as null.
        // Anything else is taken as a relative path and gets the CDN base prefixed.
        if (avatar == null || avatar.contains("http")) return avatar;
        return "https://cdn.app.example/" + avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    /**
     * The title, hospital and jobTitle getters return "" for null, so display code can use them
     * without null checks.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(title)) return "";
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCardImages() {
        return idCardImages;
    }

    public void setIdCardImages(String idCardImages) {
        this.idCardImages = idCardImages;
    }

    public int getRealNameAuth() {
        return realNameAuth;
    }

    public void setRealNameAuth(int realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public String getRealNameAuthFailedReason() {
        return realNameAuthFailedReason;
    }

    public void setRealNameAuthFailedReason(String realNameAuthFailedReason) {
        this.realNameAuthFailedReason = realNameAuthFailedReason;
    }

    public String getHospital() {
        if (TextUtils.isEmpty(hospital)) return "";
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getJobTitle() {
        if (TextUtils.isEmpty(jobTitle)) return "";
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getPointAvailable() {
        return pointAvailable;
    }

    public void setPointAvailable(int pointAvailable) {
        this.pointAvailable = pointAvailable;
    }

    public String getRecommendedCode() {
        return recommendedCode;
    }

    public void setRecommendedCode(String recommendedCode) {
        this.recommendedCode = recommendedCode;
    }

    public int getFollower() {
        return follower;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }

    public int getFollowing() {
        return following;
    }

    /**
     * This int overload sets the following count, while setFollowing(boolean) sets the isFollowing
     * flag; the argument type decides which field changes.
     */
    public void setFollowing(int following) {
        this.following = following;
    }
}
