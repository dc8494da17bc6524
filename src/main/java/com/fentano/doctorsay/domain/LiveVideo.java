/*
 * Models one live broadcast or recorded video as a mutable bean of server fields, with a getter
 * and setter for each. Integer and string constants name the content type, the scheduling status
 * kept in liveStatus, a separate live-state set, and the push source kept in pushSource. The
 * static createLiveMap and createVideoMap build the parameter maps for creating a live session or
 * a short video from form values, and need no instance. Cover and creator are exposed raw, and
 * getCoverAll turns the cover path into a full URL.
 */
package com.fentano.doctorsay.domain;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 视频
 */

public class LiveVideo extends BaseObj {

    /**
     * The int and string forms name the same two content types; nothing here converts between
     * them, so callers must choose the form their counterpart uses.
     */
    public static final int TYPE_LIVE = 101;//直播类型
    public static final int TYPE_VIDEO = 102;//录播类型

    public static final String TYPE_LIVE_STR = "l";//直播类型
    public static final String TYPE_VIDEO_STR = "v";//录播类型

    /**
     * Values held in liveStatus; getLiveStatus returns the raw int, so callers compare it against
     * these constants.
     */
    public static final int STATUS_ABORT = -2;//终止
    public static final int STATUS_CANCEL = -1;//取消
    public static final int STATUS_NORMAL = 0;//正常
    public static final int STATUS_ONAIR = 1;//正在进行
    public static final int STATUS_ENDED = 2;//已结束

    /**
     * A separate set of live-state codes, not the liveStatus values: they are 0, 1, 2 and 4, so
     * they must not be treated as a contiguous range.
     */
    public static final int LIVE_NOT = 0;//未直播
    public static final int LIVE_ING = 1;//直播中
    public static final int LIVE_ENDED = 2;//直播结束
    public static final int LIVE_NOT_ING = 4;//直播状态异常

    /**
     * Values for pushSource; SOURCE_NORMAL equals 0, the default an unset int field already holds.
     */
    public static final int SOURCE_NORMAL = 0;//默认
    public static final int SOURCE_LIVE = 1;//本平台推流
    public static final int SOURCE_OTHER = 2;//非本平台推流

    private String id;

    private int year;//年
    private int month;//月
    private boolean recommend;//是否拿来推荐
    private User creator;//创建者信息
    private String userId;
    private String cameramanId;//摄影师
    private boolean isOrgRes;//机构资源
    private boolean isPrivate;//是否私有
    private String organizationId;//资源发布者的organizationId
    private int pushSource;//推流自：0默认 1本平台推流 2非本平台推流
    private String pushUrl;//推流地址
    private String pullUrl;//拉流地址
    private String liveId;
    private String keywords;
    private String disease;
    private String attachment;
    private boolean isCharge;//是否收费
    private int price;
    private String cover;
    private String title;//直播标题
    private boolean isLive = false;//是否在直播
    private long startAt;//开始直播时间戳
    private String description;//介绍
    private String memo;//医师点评简介
    private boolean isEntered;//是否买过（看过）
    private boolean purchased;//如果是视频，就是买了没有

    /**
     * Paths and size of the recorded file; they stay raw, with no URL prefixing of the kind
     * getCoverAll applies to the cover.
     */
    private String filePath;
    private String previewFilePath;
    private long fileSize;
    private int videoLength;

    private int liveStatus;//-2=终止 -1=取消 0=正常 1=正在进行 2=已经结束
    private int liveRoomId;//直播房间ID（理解成会议号）
    private int alertCount;//已关注人数
    private int likeCount;//点赞数
    private int commentCount;
    private int viewCount;
    private int favoriteCount;
    private boolean isLike;

    private String laglon;//地点的经纬度，格式：纬度,经度（39.899445,116.392111）
    private String location;//地点的描述，例：湖南省长沙市开福区

    /**
     * Leaves every field at its Java default (null, 0 or false), so an object built here and
     * filled through setters starts with isLive false and liveStatus equal to STATUS_NORMAL.
     */
    public LiveVideo() {
    }

    // 创建直播
    public static Map<String, Object> createLiveMap(boolean copy, String id, String cover, String title,
                                                    String keywords, String disease, double lat, double lon, String loc,
                                                    long startAt, int price, String attachment, String description,
                                                    boolean isPrivate) {
        // Builds a fresh HashMap on every call; optional keys whose value is empty or unusable are
        // left out rather than sent blank, while cover, title and disease are always put, even
        // when null, since HashMap accepts null values.
        Map<String, Object> map = new HashMap<>();
        // The id is sent only when it is non-empty and the copy flag is false; otherwise the map
        // carries no id key.
        if (!TextUtils.isEmpty(id) && !copy) map.put("id", id);
        map.put("cover", cover);
        map.put("title", title);
        // Keywords, attachment and description follow the same rule: an empty or null string
        // leaves its key absent.
        if (!TextUtils.isEmpty(keywords)) map.put("keywords", keywords);
        map.put("disease", disease);
        // Both coordinates must be strictly positive; a zero or negative latitude or longitude
        // drops laglon and location together, so location is never sent without coordinates.
        if (lat > 0 && lon > 0) {
            // %f prints six decimals, and Locale.CANADA fixes '.' as the decimal separator, so 39.9
            // and 116.4 give "39.900000,116.400000", the lat,lon order the laglon field expects.
            map.put("laglon", String.format(Locale.CANADA, "%f,%f", lat, lon));
            map.put("location", loc);
        }
        // startAt and price are always sent, autoboxed to Long and Integer, so a value of 0 is
        // sent as 0 rather than omitted.
        map.put("startAt", startAt);
        map.put("price", price);
        if (!TextUtils.isEmpty(attachment)) map.put("attachment", attachment);
        if (!TextUtils.isEmpty(description)) map.put("description", description);
        // isPrivate is always present, autoboxed to Boolean, so false is sent explicitly.
        map.put("isPrivate", isPrivate);
        return map;
    }

    // 短视频
    public static Map<String, Object> createVideoMap(String id, String cover, String title, String description, String attachment) {
        // Unlike createLiveMap, every key is put unconditionally, so null or empty arguments,
        // including a null id, appear as keys with those values.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("cover", cover);
        map.put("title", title);
        map.put("description", description);
        map.put("attachment", attachment);
        return map;
    }

    public String getCameramanId() {
        return cameramanId;
    }

    public void setCameramanId(String cameramanId) {
        this.cameramanId = cameramanId;
    }

    /**
     * The accessor pair drops the is prefix of the field isOrgRes; the same holds for isPrivate,
     * isCharge, isLive, isEntered and isLike.
     */
    public boolean isOrgRes() {
        return isOrgRes;
    }

    public void setOrgRes(boolean orgRes) {
        isOrgRes = orgRes;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public int getPushSource() {
        return pushSource;
    }

    public void setPushSource(int pushSource) {
        this.pushSource = pushSource;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPreviewFilePath() {
        return previewFilePath;
    }

    public void setPreviewFilePath(String previewFilePath) {
        this.previewFilePath = previewFilePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public String getLaglon() {
        return laglon;
    }

    public void setLaglon(String laglon) {
        this.laglon = laglon;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns the raw code, expected among the STATUS_* constants; setLiveStatus stores any int
     * without checking it.
     */
    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public boolean isEntered() {
        return isEntered;
    }

    public void setEntered(boolean entered) {
        isEntered = entered;
    }

    public int getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(int liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public void setCharge(boolean charge) {
        isCharge = charge;
    }

    public long getStartAt() {
        return startAt;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public void setAlertCount(int alertCount) {
        this.alertCount = alertCount;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Joins the fixed base and cover unconditionally; unlike User.getAvatar it checks neither for
     * null nor for an existing full URL, so a null cover yields the base followed by "null".
     */
    public String getCoverAll() {
        return "https://cdn.app.example/" + cover;
    }

    /**
     * Returns the stored relative value as received; use getCoverAll where a full URL is needed.
     */
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The creator's full User object, kept apart from the userId string; the two are set
     * independently and nothing here keeps them consistent.
     */
    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
