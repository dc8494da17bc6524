/*
 * Declares the Retrofit service for the app's REST backend, grouped by feature: accounts,
 * payments, videos, questions, messages, comments, points, withdrawals, invitations, live rooms,
 * follows, organizations, favourites, themes, VIP cards, storage keys, hospitals and banners. Each
 * method maps to one HTTP call and returns an RxJava Observable that emits the converted response
 * body, so it can be consumed by BaseObserver, which reduces failures to a code and message. Most
 * calls carry the caller's token in the Authorization header, while paged lists take offset and
 * limit queries and return a TotalList wrapper. Calls with no structured result return a raw
 * ResponseBody. The string constants hold hosts and web page addresses, several of them
 * String.format patterns with %s slots.
 */
package com.fentano.doctorsay.http;

import com.fentano.doctorsay.domain.Bank;
import com.fentano.doctorsay.domain.Banner;
import com.fentano.doctorsay.domain.COSKey;
import com.fentano.doctorsay.domain.Gift;
import com.fentano.doctorsay.domain.Hospital;
import com.fentano.doctorsay.domain.Invitation;
import com.fentano.doctorsay.domain.LiveAuth;
import com.fentano.doctorsay.domain.LiveTheme;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.Message;
import com.fentano.doctorsay.domain.Organization;
import com.fentano.doctorsay.domain.Point;
import com.fentano.doctorsay.domain.Tag;
import com.fentano.doctorsay.domain.Talk;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.Transaction;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.domain.UserComment;
import com.fentano.doctorsay.domain.VideoGroup;
import com.fentano.doctorsay.domain.VipCard;
import com.fentano.doctorsay.domain.Withdraw;
import com.fentano.doctorsay.domain.request.FeedbackRequest;
import com.fentano.doctorsay.domain.response.CheckPhoneResponse;
import com.fentano.doctorsay.domain.response.EntryResponse;
import com.fentano.doctorsay.domain.response.LikeResponse;
import com.fentano.doctorsay.domain.response.RechargeResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Method paths have no leading slash, so Retrofit appends them to the base URL the builder was
 * given; a leading slash would resolve them from the host root and drop the version and language
 * segments.
 */
public interface AppAPI {

    /**
     * Site root; BASE_URL extends it with API version and language segments, and its trailing
     * slash is what lets relative method paths append instead of replacing the last segment.
     */
    String HOST = "https://www.clinic.example/";
    String BASE_URL = "https://www.clinic.example/api/v1/zh-CN/";
    /**
     * Separate file hosts for videos and attachments; they are not the API host, so full file URLs
     * must be built from these rather than from BASE_URL.
     */
    String VIDEO_FILE = "https://video-YOUR_APP_ID.file.myqcloud.com/";
    String ATTACHMENT_FILE = "https://attachment-YOUR_APP_ID.file.myqcloud.com/";
    String RES_FILE = "https://cdn.clinic.example/";
    String IMG_FORE_URL = "";

    /**
     * Format pattern: String.format fills the single %s with the invitation code to build the
     * shareable page address.
     */
    String WEB_SHARE = "https://www.clinic.example/web/share?invitationCode=%s";
    String WEB_ABOUT = "https://www.clinic.example/web/faq/tag/about?lang=zh-CN";
    String WEB_USER_PROTOCOL = "https://www.clinic.example/web/faq/tag/terms?lang=zh-CN";
    /**
     * Web counterpart of getMessageDetail; the %s receives the message id.
     */
    String WEB_MESSAGE_DETAIL = "https://www.clinic.example/user/message/detail/%s";
    /**
     * Takes two %s arguments, the type first and then the id, so the format call must pass them in
     * that order.
     */
    String WEB_VIDEO_LIVE = "https://www.clinic.example//play.html?type=%s&id=%s";
    String WEB_HELP = "https://www.clinic.example/web/faq/list?lang=zh-CN";

    //----------账户和个人信息---------

    @GET("user")
    Observable<User> getUser(@Header("Authorization") String token);

    /**
     * Overload of getUser: the path id selects another user's profile, whereas the one-argument
     * form asks for the token owner's own.
     */
    @GET("user/{id}")
    Observable<User> getUser(@Header("Authorization") String token, @Path("id") String userId);

    /**
     * Sends no Authorization header; the map is serialized as the JSON body, so its keys must
     * match the server's field names exactly.
     */
    @POST("login")
    Observable<User> login(@Body Map<String, Object> map);

    /**
     * Same free-form map body and no token as login, but on the third-party sign-in path.
     */
    @POST("signin3Party")
    Observable<User> signin3Party(@Body Map<String, Object> map);

    /**
     * PUT with a map body; the server answers with the updated User, so callers can refresh their
     * copy from the result.
     */
    @PUT("user/bindPhone")
    Observable<User> bindPhone(@Header("Authorization") String token, @Body Map<String, Object> map);

    /**
     * Checks a phone number sent in the map body and answers with a CheckPhoneResponse rather than
     * a User.
     */
    @POST("user/checkPhone")
    Observable<CheckPhoneResponse> checkPhone(@Header("Authorization") String token, @Body Map<String, Object> map);

    /**
     * Sends everything as query parameters with no body; codeType is passed through as an int
     * code, and the ResponseBody is left unparsed for the caller to read or ignore.
     */
    @GET("validationCode")
    Observable<ResponseBody> validationCode(@Header("Authorization") String token, @Query("mobilePhone") String mobilePhone, @Query("codeType") int codeType);

    /**
     * Sends the whole User object as the PUT body, so fields left unset on it are serialized as
     * well.
     */
    @PUT("user")
    Observable<User> updateUser(@Header("Authorization") String token, @Body User user);

    /**
     * Returns a plain List rather than a TotalList, so there is no total count and no paging.
     */
    @GET("tag/channels")
    Observable<List<Tag>> tagChannels(@Header("Authorization") String token, @Query("type") String type);


    /**
     * Body is a typed FeedbackRequest instead of a map.
     */
    @POST("feedback")
    Observable<ResponseBody> feedback(@Header("Authorization") String token, @Body FeedbackRequest feedback);

    /**
     * Tag list for feedback, in the same plain List shape as tagChannels.
     */
    @GET("tag/feedback")
    Observable<List<Tag>> getFeedbackTag(@Header("Authorization") String token);

    @GET
    @Streaming
    Observable<ResponseBody> downloadLargeFile(@Url String fileUrl);

    /**
     * The version code goes into the path and no token is sent, so this can run before login.
     */
    @GET("checkUpdate/{versionCode}")
    Observable<ResponseBody> checkUpdate(@Path("versionCode") int versionCode);

    /**
     * POST whose map body describes the payment; the raw ResponseBody is returned unparsed.
     */
    @POST("payment/payBalance")
    Observable<ResponseBody> payBalance(@Header("Authorization") String token, @Body Map<String, Object> map);

    /**
     * POST carrying only a query parameter and no body; the result is a flat string-to-string map
     * of payment data.
     */
    @POST("payment/getVipCardFeePayData")
    Observable<Map<String, String>> getPayment(@Header("Authorization") String token, @Query("vipCardId") String vipCardId);

    /**
     * Same shape as getPayment, including the vipCardId query, but on the ByUser path.
     */
    @POST("payment/getVipCardFeePayDataByUser")
    Observable<Map<String, String>> getPaymentByUser(@Header("Authorization") String token, @Query("vipCardId") String vipCardId);

    /**
     * Makes a top-up order for the amount; its "orderId" is then paid like a VIP card's id.
     */
    @POST("payment/recharge")
    Observable<Map<String, String>> recharge(@Header("Authorization") String token, @Body Map<String, Object> map);

    //-----------会诊----------

    @GET("product")
    Observable<TotalList<LiveVideo>> getVideo(@Header("Authorization") String token, @Query("userId") String userId, @Query("keyword") String keyword, @Query("isCase") Integer isCase, @Query("resOrgGroupId") String resOrgGroupId, @Query("tagId") String tagId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Single item by id; the list calls return the same LiveVideo type wrapped in TotalList.
     */
    @GET("product/{productId}")
    Observable<LiveVideo> getVideoDetail(@Header("Authorization") String token, @Path("productId") String productId);

    /**
     * Paged related items for the id in the path, using the same offset and limit scheme as the
     * other lists.
     */
    @GET("product/{id}/related")
    Observable<TotalList<LiveVideo>> getRelatedVideo(@Header("Authorization") String token, @Path("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * The boolean goes into the isLike query, so liking and unliking share this one POST endpoint.
     */
    @POST("product/{productId}/like")
    Observable<LikeResponse> videoLike(@Header("Authorization") String token, @Path("productId") String productId, @Query("isLike") boolean isLike);

    /**
     * Shares the product/{id} path with getVideoDetail; only the POST verb and the map body make
     * it an update.
     */
    @POST("product/{id}")
    Observable<ResponseBody> updateVideo(@Header("Authorization") String token, @Path("id") String id, @Body Map<String, Object> body);

    /**
     * Paged list for the token owner, with no user id passed.
     */
    @GET("product/my")
    Observable<TotalList<LiveVideo>> getMyVideo(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);


    //-----问答----
    @GET("keywords")
    Observable<TotalList<Talk>> getTalk(@Header("Authorization") String token, @Query("keyword") String keyword, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Fetches one question by path id; getTalk returns the paged list.
     */
    @GET("keywords/{id}")
    Observable<Talk> getTalkDetail(@Header("Authorization") String token, @Path("id") String id);

    /**
     * Creates a question from a free-form map body.
     */
    @POST("keywords")
    Observable<ResponseBody> addTalk(@Header("Authorization") String token, @Body Map<String, Object> map);

    //----个人动态---
    @GET("message")
    Observable<TotalList<Message>> getMessage(@Header("Authorization") String token, @Query("orgId") String orgId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Fetches one message by id; WEB_MESSAGE_DETAIL opens the same id as a web page.
     */
    @GET("user/message/detail/{id}")
    Observable<Message> getMessageDetail(@Header("Authorization") String token, @Path("id") String id);

    //----关注和粉丝----
    @GET("user/recommendList")
    Observable<TotalList<User>> getRecommend(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);


    //-----会诊订单----
    @GET("product/myPurchased")
    Observable<TotalList<LiveVideo>> getMyPurchased(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);


    //-----点评---
    @POST("product/{productId}/comment")
    Observable<ResponseBody> comment(@Header("Authorization") String token, @Path("productId") String productId, @Body Map<String, Object> body);

    /**
     * Same path as comment: GET reads the paged comments, POST adds one.
     */
    @GET("product/{productId}/comment")
    Observable<TotalList<UserComment>> getComment(@Header("Authorization") String token, @Path("productId") String productId, @Query("offset") int offset, @Query("limit") int limit);

    //----积分----
    @GET("point")
    Observable<TotalList<Point>> getPoint(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);


    //-----充值记录----
    @GET("transaction")
    Observable<TotalList<Transaction>> getTransaction(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);

    //-----提现和银行卡----
    @POST("withdraw")
    Observable<Withdraw> withdraw(@Header("Authorization") String token, @Body Map<String, Object> map);

    /**
     * Plain list on the bank path, which has no user segment, unlike getBank.
     */
    @GET("bank")
    Observable<List<Bank>> getBankList(@Header("Authorization") String token);

    /**
     * Same user/bank path as addBank: GET reads, POST adds.
     */
    @GET("user/bank")
    Observable<List<Bank>> getBank(@Header("Authorization") String token);

    /**
     * Adds a bank entry from a map body; only the raw response comes back.
     */
    @POST("user/bank")
    Observable<ResponseBody> addBank(@Header("Authorization") String token, @Body Map<String, Object> map);

    //-----邀请朋友-----
    @GET("invitation")
    Observable<Invitation> getInvitation(@Header("Authorization") String token);

    /**
     * PUT of a whole Invitation object; the updated Invitation is returned.
     */
    @PUT("invitation")
    Observable<Invitation> invitation(@Header("Authorization") String token, @Body Invitation body);

    //----直播-----
    @GET("live/my")
    Observable<TotalList<LiveVideo>> getMyLive(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit, @Query("type") int type);

    /**
     * Creates a live session from a map body; the raw response is left unparsed.
     */
    @POST("live")
    Observable<ResponseBody> createLive(@Header("Authorization") String token, @Body Map<String, Object> map);

    /**
     * The live id goes into the path, while channelId and the int pushSource go into the query.
     */
    @PUT("live/{id}/start")
    Observable<ResponseBody> liveStart(@Header("Authorization") String token, @Path("id") String liveId, @Query("channelId") String channelId, @Query("pushSource") int pushSource);

    /**
     * Only the live id is needed; no body is sent.
     */
    @PUT("live/{id}/end")
    Observable<ResponseBody> liveEnd(@Header("Authorization") String token, @Path("id") String liveId);

    /**
     * Two path variables pick the live and the audience member; an extra map body is sent on join,
     * while leave sends none.
     */
    @POST("live/{liveId}/audience/{uid}/join")
    Observable<ResponseBody> audienceJoin(@Header("Authorization") String token, @Path("liveId") String liveId, @Path("uid") String uid, @Body Map<String, Object> map);

    /**
     * Counterpart of audienceJoin on the same live and member path, with no body.
     */
    @POST("live/{liveId}/audience/{uid}/leave")
    Observable<ResponseBody> audienceLeave(@Header("Authorization") String token, @Path("liveId") String liveId, @Path("uid") String uid);

    /**
     * Plain unpaged list; the keyword query filters the audience.
     */
    @GET("live/{liveId}/audience")
    Observable<List<User>> getAudience(@Header("Authorization") String token, @Path("liveId") String liveId, @Query("keyword") String keyword);

    /**
     * Fetches the live session's auth data as a LiveAuth for the given live id.
     */
    @GET("live/{liveId}/liveAuth")
    Observable<LiveAuth> getLiveAuth(@Header("Authorization") String token, @Path("liveId") String liveId);

    /**
     * The s2 value is passed through as a query string, not in a body.
     */
    @POST("live/{liveId}/mixStream")
    Observable<ResponseBody> mixStream(@Header("Authorization") String token, @Path("liveId") String liveId, @Query("s2") String s2);

    /**
     * Unlike most live calls, this one returns a typed EntryResponse instead of a raw body.
     */
    @POST("live/{liveId}/entry")
    Observable<EntryResponse> liveEntry(@Header("Authorization") String token, @Path("liveId") String liveId, @Body Map<String, Object> map);

    /**
     * Pairs with unmuteGuest; both PUT a map body to the same live id and differ only in the last
     * path segment.
     */
    @PUT("live/{id}/muteGuest")
    Observable<ResponseBody> muteGuest(@Header("Authorization") String token, @Path("id") String id, @Body Map<String, Object> body);

    /**
     * Reverses muteGuest for the guest named in the body.
     */
    @PUT("live/{id}/unmuteGuest")
    Observable<ResponseBody> unmuteGuest(@Header("Authorization") String token, @Path("id") String id, @Body Map<String, Object> body);

    /**
     * The gift and its target are described entirely by the map body.
     */
    @POST("gift/present")
    Observable<ResponseBody> presentGift(@Header("Authorization") String token, @Body Map<String, Object> body);

    /**
     * Rates come back as a flat string map, so callers must parse any numbers themselves.
     */
    @GET("payment/exchangeRate")
    Observable<Map<String, String>> exchangeRate(@Header("Authorization") String token);

    /**
     * Paged list on the live/expect path, with no type or filter parameters.
     */
    @GET("live/expect")
    Observable<TotalList<LiveVideo>> getLiveExpect(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);

    @GET("live")
    Observable<TotalList<LiveVideo>> getLive(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit, @Query("type") int type, @Query("userId") String userId, @Query("keyword") String keyword, @Query("orgId") String orgId);

    @GET(" live/{liveId}")
    Observable<LiveVideo> getLiveDetail(@Header("Authorization") String token, @Path("liveId") String liveId);

    /**
     * Returns the TotalList wrapper but takes no paging parameters.
     */
    @GET("gift")
    Observable<TotalList<Gift>> getGift(@Header("Authorization") String token);

    /**
     * Typed RechargeResponse, unlike the map result of recharge.
     */
    @POST("payment/rechargeByPoint")
    Observable<RechargeResponse> rechargeByPoint(@Header("Authorization") String token, @Body Map<String, Object> map);

    //-----个人医信------
    @GET("user/specialistList")
    Observable<TotalList<User>> specialistList(@Header("Authorization") String token, @Query("tagId") String tagId, @Query("keyword") String keyword, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Follow and unFollow send no body; the target user is identified only by the path id.
     */
    @POST("user/{id}/follow")
    Observable<ResponseBody> follow(@Header("Authorization") String token, @Path("id") String id);

    /**
     * Reverses follow for the same path id.
     */
    @POST("user/{id}/unfollow")
    Observable<ResponseBody> unFollow(@Header("Authorization") String token, @Path("id") String id);


    /**
     * Follower and following lists use the same paged TotalList of User.
     */
    @GET("user/follower")
    Observable<TotalList<User>> getFans(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);


    /**
     * Paged list of the users the token owner follows.
     */
    @GET("user/following")
    Observable<TotalList<User>> getFollow(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Paged groups, filtered by the orgId query.
     */
    @GET("resOrgGroup")
    Observable<TotalList<VideoGroup>> resOrgGroupList(@Header("Authorization") String token, @Query("orgId") String orgId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * No Authorization header, so this can be called without a login.
     */
    @GET("organizationRecommend")
    Observable<TotalList<Organization>> getRecommendOrganizationList(@Query("offset") int offset, @Query("limit") int limit);


    //------组织架构-------
    @GET("organization")
    Observable<TotalList<Organization>> organizationList(@Query("offset") int offset, @Query("limit") int limit);

    //----相关收藏-----
    @GET("user/favoriteChannels")
    Observable<TotalList<Tag>> favoriteChannels(@Header("Authorization") String token);


    /**
     * Overload sharing the favoriteChannels name: GET reads the list, while this POST saves a map
     * body.
     */
    @POST("user/favoriteChannels")
    Observable<ResponseBody> favoriteChannels(@Header("Authorization") String token, @Body Map<String, Object> body);

    //----搜索------
    @GET("product/searchMix")
    Observable<TotalList<LiveVideo>> searchLiveVideo(@Header("Authorization") String token, @Query("userId") String userId, @Query("resThemeId") String resThemeId, @Query("keyword") String keyword, @Query("offset") int offset, @Query("limit") int limit);


    //----悦诊汇-----
    @GET("resTheme")
    Observable<TotalList<LiveTheme>> resTheme(@Header("Authorization") String token, @Query("year") Integer year, @Query("month") Integer month, @Query("day") Integer day, @Query("offset") int offset, @Query("limit") int limit, @Query("search") String search);

    /**
     * Takes year and month as nullable Integers and returns a bare list of integers.
     */
    @GET("resTheme/existed")
    Observable<List<Integer>> resThemeExisted(@Header("Authorization") String token, @Query("year") Integer year, @Query("month") Integer month);

    /**
     * GET and PUT on user/realname read and submit the real-name data through the same User type.
     */
    @GET("user/realname")
    Observable<User> getRealName(@Header("Authorization") String token);

    /**
     * Submits the real-name data as a whole User body on a PUT.
     */
    @PUT("user/realname")
    Observable<User> realName(@Header("Authorization") String token, @Body User user);


    /**
     * Returns the TotalList wrapper but takes no paging parameters.
     */
    @GET("commonVipCard")
    Observable<TotalList<VipCard>> getCommonVipCard(@Header("Authorization") String token);

    //---------vip卡-----------

    @GET("vipcard")
    Observable<TotalList<VipCard>> getVipCard(@Header("Authorization") String token, @Query("orgId") String orgId);

    /**
     * Two expiry lists with the same paging; they differ only in the path.
     */
    @GET("user/vipcardExpire")
    Observable<TotalList<VipCard>> getVipCardExpire(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Same paging as getVipCardExpire, on the commonVipcardExpire path.
     */
    @GET("user/commonVipcardExpire")
    Observable<TotalList<VipCard>> getCommonVipCardExpire(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);


    //---------视频---------------
    @GET("sts/getAccessKey")
    Observable<COSKey> getCOSDownloadKey(@Header("Authorization") String token, @Query("type") int type, @Query("id") String id);


    //--- vip卡查看视频的token-----
    @GET("sts/getAccessKeyByVipCard")
    Observable<COSKey> getCOSDownloadKeyByVipCard(@Header("Authorization") String token, @Query("type") int type, @Query("id") String id);


    /**
     * Unlike the two download-key calls, which take a resource id, this one takes a file extension
     * in the ext query.
     */
    @GET("sts/getKey")
    Observable<COSKey> getCOSKey(@Header("Authorization") String token, @Query("type") int type, @Query("ext") String ext);


    //------查询医馆---------

    @GET("checkInitData/hospital")
    Observable<TotalList<Hospital>> getHospital(@Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit, @Query("keyword") String keyword);

    //-------banner-----------
    @GET("checkInitData/banner")
    Observable<List<Banner>> getBanner(@Header("Authorization") String token);
}
