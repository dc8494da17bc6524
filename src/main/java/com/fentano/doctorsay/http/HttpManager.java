/*
 * Wraps the Retrofit interface AppAPI in a lazily created singleton so that screens can make
 * server calls through one method each. Most methods read the stored user token from SPUtil and
 * add it as the first argument. Some also pack loose parameters into a HashMap body before calling
 * the matching AppAPI method. Every method then applies RxSchedulers.compose() and subscribes a
 * new BaseObserver around the caller's callback, so the request starts as soon as the method is
 * called. The result or the error reaches the callback only through BaseObserver. No method
 * returns a handle, so nothing here can cancel a request once it has started.
 */
package com.fentano.doctorsay.http;

import android.text.TextUtils;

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
import com.fentano.doctorsay.func.MyCount;
import com.fentano.doctorsay.utils.ConstantUtil;
import com.fentano.doctorsay.utils.SPUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class HttpManager {
    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully built
     * object; without it, another thread could see a non-null reference before the constructor has
     * finished assigning appAPI.
     */
    private static volatile HttpManager instance;
    /**
     * Static, but assigned only inside the private constructor, so it stays null until getInstance
     * runs for the first time. Every method that uses it is an instance method, which can only be
     * reached through getInstance, so it is always set by then.
     */
    private static AppAPI appAPI;

    private HttpManager() {
        // Retrofit requires the base address to end with a slash; every relative path in AppAPI
        // resolves beneath it, including the locale segment, so changing it moves every endpoint
        // at once. Responses are parsed with the Gson converter. The JVM system property
        // doctorsay.baseUrl, when set, points the app at another server.
        appAPI = RetrofitFactory.getInstance().getService(RetrofitFactory.Factory.gson, System.getProperty("doctorsay.baseUrl", AppAPI.BASE_URL), AppAPI.class);
    }

    /**
     * Returns the one shared instance. The first call builds it, and with it the Retrofit service;
     * every later call returns the same object without taking the lock.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                // Checked a second time inside the lock because two threads can both pass the
                // outer check; only the first to enter builds the object, so the Retrofit service
                // is created once.
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sent without a user token, so update checks work before login. The raw ResponseBody goes to
     * the callback, which must parse it.
     */
    public void checkUpdate(int versionCode, BaseObserver.CallBack<ResponseBody> callBack) {
        appAPI.checkUpdate(versionCode).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getBanner(BaseObserver.CallBack<List<Banner>> callBack) {
        // The token is read fresh on every call rather than cached in this class, so a login or
        // logout stored through SPUtil takes effect on the next request without rebuilding the
        // singleton.
        String userToken = SPUtil.getUserToken();
        appAPI.getBanner(userToken).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    /**
     * Takes a full url instead of an id and sends no token. The unparsed ResponseBody goes to the
     * callback, which owns reading the bytes.
     */
    public void downloadLargeFile(String url, BaseObserver.CallBack<ResponseBody> callBack) {
        appAPI.downloadLargeFile(url).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getSecurityCode(String phone, int type, BaseObserver.CallBack<ResponseBody> callBack) {
        String userToken = null;
        // Only CODE_PAY sends the stored token. Every other type passes null in its place, so those
        // code requests go out without the user's token.
        if (type == MyCount.CODE_PAY) userToken = SPUtil.getUserToken();
        // The token argument is null for every type except CODE_PAY, while phone and type are
        // always sent.
        appAPI.validationCode(userToken, phone, type).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    /**
     * Sends no token. The caller's map is passed through as the request body as it stands, so its
     * keys must match what the server expects.
     */
    public void login(Map<String, Object> param, BaseObserver.CallBack<User> callBack) {
        appAPI.login(param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    /**
     * Same shape as login, but it goes to AppAPI.signin3Party and likewise carries no token.
     */
    public void login3(Map<String, Object> param, BaseObserver.CallBack<User> callBack) {
        appAPI.signin3Party(param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getUser(BaseObserver.CallBack<User> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getUser(userToken).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    /**
     * Overload of the no-argument getUser. It adds the target userId after the token so that a
     * user other than the signed-in one can be fetched, and it still sends the caller's own token.
     */
    public void getUser(String userId, BaseObserver.CallBack<User> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getUser(userToken, userId).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void updateUser(User user, BaseObserver.CallBack<User> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.updateUser(userToken, user).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    /**
     * realName submits the User object, while getRealName below only reads; both send the current
     * token.
     */
    public void realName(User user, BaseObserver.CallBack<User> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.realName(userToken, user).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getRealName(BaseObserver.CallBack<User> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getRealName(userToken).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    /**
     * Each of the three COS key calls takes a type and then the file extension (upload) or the
     * item id (downloads), and hits a different endpoint. The VIP-card variant is used for
     * downloads granted by a card.
     */
    public void getCOSKey(int type, String ext, BaseObserver.CallBack<COSKey> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getCOSKey(userToken, type, ext).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getCOSDownloadKey(int type, String id, BaseObserver.CallBack<COSKey> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getCOSDownloadKey(userToken, type, id).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getCOSDownloadKeyByVipCard(int type, String fileName, BaseObserver.CallBack<COSKey> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getCOSDownloadKeyByVipCard(userToken, type, fileName).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getMessage(String orgId, int offset, BaseObserver.CallBack<TotalList<Message>> callBack) {
        String userToken = SPUtil.getUserToken();
        // List paging follows one pattern used throughout this class: the caller passes a starting
        // offset and the page size is always ConstantUtil.LIMIT. For example, with a LIMIT of 10,
        // the second page is requested with offset 10.
        appAPI.getMessage(userToken, orgId, offset, ConstantUtil.LIMIT).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getMessageDetail(String id, BaseObserver.CallBack<Message> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getMessageDetail(userToken, id).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    /**
     * checkPhone and bindPhone both forward the caller's map unchanged, together with the token.
     */
    public void checkPhone(Map<String, Object> param, BaseObserver.CallBack<CheckPhoneResponse> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.checkPhone(userToken, param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void bindPhone(Map<String, Object> param, BaseObserver.CallBack<User> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.bindPhone(userToken, param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getHospital(int offset, String keyword, BaseObserver.CallBack<TotalList<Hospital>> callBack) {
        String userToken = SPUtil.getUserToken();
        // keyword is passed after offset and LIMIT, which is the order AppAPI.getHospital takes,
        // not the order of this method's own parameters.
        appAPI.getHospital(userToken, offset, ConstantUtil.LIMIT, keyword).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getLive(int offset, int liveStatus, String userId, String keyword, String orgId, BaseObserver.CallBack<TotalList<LiveVideo>> callBack) {
        String userToken = SPUtil.getUserToken();
        // Five filters follow the paging pair in AppAPI's order: liveStatus, userId, keyword,
        // orgId.
        appAPI.getLive(userToken, offset, ConstantUtil.LIMIT, liveStatus, userId, keyword, orgId).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getLiveDetail(String id, BaseObserver.CallBack<LiveVideo> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getLiveDetail(userToken, id).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void liveEntry(String id, boolean isEntry, BaseObserver.CallBack<EntryResponse> callBack) {
        String userToken = SPUtil.getUserToken();
        Map<String, Object> param = new HashMap<>();
        // The boolean goes into a one-key body under "isEntry"; the live id is passed apart from
        // the body.
        param.put("isEntry", isEntry);

        appAPI.liveEntry(userToken, id, param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void createLive(Map<String, Object> param, BaseObserver.CallBack<ResponseBody> listener) {
        String userToken = SPUtil.getUserToken();
        // Returns the raw ResponseBody, so the callback must parse whatever the server sends back
        // about the new live.
        appAPI.createLive(userToken, param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(listener));
    }

    public void getMyLive(int offset, int liveStatus, BaseObserver.CallBack<TotalList<LiveVideo>> callBack) {
        String userToken = SPUtil.getUserToken();
        // Same paging as getLive, but with only a liveStatus filter; the token alone selects whose
        // lives are listed.
        appAPI.getMyLive(userToken, offset, ConstantUtil.LIMIT, liveStatus).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void addTalk(Map<String, Object> param, BaseObserver.CallBack<ResponseBody> listener) {
        String userToken = SPUtil.getUserToken();
        appAPI.addTalk(userToken, param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(listener));
    }

    public void getTalk(int offset, String keyword, BaseObserver.CallBack<TotalList<Talk>> callBack) {
        String userToken = SPUtil.getUserToken();
        // The argument order differs from this method's signature: AppAPI.getTalk takes keyword
        // before offset and LIMIT, so swapping these would send the keyword as a number field.
        appAPI.getTalk(userToken, keyword, offset, ConstantUtil.LIMIT).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getTalkDetail(String id, BaseObserver.CallBack<Talk> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getTalkDetail(userToken, id).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void follow(String targetId, BaseObserver.CallBack<ResponseBody> listener) {
        String userToken = SPUtil.getUserToken();
        // follow and unFollow take the same targetId and differ only in the AppAPI method they
        // call.
        appAPI.follow(userToken, targetId).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(listener));
    }

    public void unFollow(String targetId, BaseObserver.CallBack<ResponseBody> listener) {
        String userToken = SPUtil.getUserToken();
        appAPI.unFollow(userToken, targetId).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(listener));
    }

    public void getFollow(int offset, BaseObserver.CallBack<TotalList<User>> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getFollow(userToken, offset, ConstantUtil.LIMIT).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getRecommend(int offset, BaseObserver.CallBack<TotalList<User>> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getRecommend(userToken, offset, ConstantUtil.LIMIT).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getVipCardExpire(int pageNum, BaseObserver.CallBack<TotalList<VipCard>> callBack) {
        String userToken = SPUtil.getUserToken();
        // Pages by pageNum and passes a fixed 20 where most list calls pass ConstantUtil.LIMIT, so
        // this list's page size does not follow that constant.
        appAPI.getVipCardExpire(userToken, pageNum, 20).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getCommonVipCardExpire(int page, final BaseObserver.CallBack<TotalList<VipCard>> callBack) {
        String userToken = SPUtil.getUserToken();
        // Same paging scheme as getVipCardExpire, with page and a fixed 20.
        appAPI.getCommonVipCardExpire(userToken, page, 20)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<>(callBack));
    }

    public void getFans(int offset, BaseObserver.CallBack<TotalList<User>> callBack) {
        String userToken = SPUtil.getUserToken();
        // getFans, getPoint and getTransaction each page the current user's own data with offset
        // and LIMIT; only the endpoint differs.
        appAPI.getFans(userToken, offset, ConstantUtil.LIMIT).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getPoint(int offset, BaseObserver.CallBack<TotalList<Point>> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getPoint(userToken, offset, ConstantUtil.LIMIT).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getTransaction(int offset, BaseObserver.CallBack<TotalList<Transaction>> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getTransaction(userToken, offset, ConstantUtil.LIMIT).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    /**
     * isCase is boxed so callers can pass null instead of a value.
     */
    public void getVideo(int offset, String userId, String keyword, Integer isCase, String resOrgGroupId, String tagId, BaseObserver.CallBack<TotalList<LiveVideo>> callBack) {
        String userToken = SPUtil.getUserToken();
        // The filters come before the paging pair here, with offset and LIMIT last, so the order
        // differs from the signature, where offset comes first.
        appAPI.getVideo(userToken, userId, keyword, isCase, resOrgGroupId, tagId, offset, ConstantUtil.LIMIT).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void searchLiveVideo(int offset, String userId, String resThemeId, String keyword, BaseObserver.CallBack<TotalList<LiveVideo>> callBack) {
        String userToken = SPUtil.getUserToken();
        // Passes a fixed 10 as the limit, not ConstantUtil.LIMIT. If LIMIT changes, this list
        // keeps its own size.
        appAPI.searchLiveVideo(userToken, userId, resThemeId, keyword, offset, 10)
                .compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getVideoDetail(String id, BaseObserver.CallBack<LiveVideo> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getVideoDetail(userToken, id).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void comment(String id, String comment, BaseObserver.CallBack<ResponseBody> callBack) {
        String userToken = SPUtil.getUserToken();
        Map<String, Object> param = new HashMap<>();
        // The comment text travels in a one-key body under "comment", and the target id is passed
        // apart from it.
        param.put("comment", comment);

        appAPI.comment(userToken, id, param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getComment(String id, int offset, BaseObserver.CallBack<TotalList<UserComment>> callBack) {
        String userToken = SPUtil.getUserToken();
        // Pages one item's comments by offset and LIMIT.
        appAPI.getComment(userToken, id, offset, ConstantUtil.LIMIT).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getLiveAuth(String id, BaseObserver.CallBack<LiveAuth> callBack) {
        String userToken = SPUtil.getUserToken();
        // Returns a LiveAuth for the given live id.
        appAPI.getLiveAuth(userToken, id).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }


    public void payBalance(String itemId, int type, BaseObserver.CallBack<ResponseBody> callBack) {
        String userToken = SPUtil.getUserToken();
        Map<String, Object> param = new HashMap<>();
        // The body keys are "itemId" and "itemType"; the method's type parameter is renamed to
        // itemType here.
        param.put("itemId", itemId);
        param.put("itemType", type);

        appAPI.payBalance(userToken, param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getGift(BaseObserver.CallBack<TotalList<Gift>> listener) {
        String userToken = SPUtil.getUserToken();
        appAPI.getGift(userToken).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(listener));
    }

    public void presentGift(String toId, String liveId, String giftId, int quantity, BaseObserver.CallBack<ResponseBody> callBack) {
        String userToken = SPUtil.getUserToken();
        Map<String, Object> param = new HashMap<>();
        param.put("toId", toId);
        param.put("liveId", liveId);
        param.put("giftId", giftId);
        // quantity is boxed to Integer in the map. With the three id strings, it forms a four-key
        // body sent with the token.
        param.put("quantity", quantity);

        appAPI.presentGift(userToken, param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void muteGuest(String id, int roomId, BaseObserver.CallBack<ResponseBody> listener) {
        String userToken = SPUtil.getUserToken();
        Map<String, Object> param = new HashMap<>();
        // The target id is passed apart from the body, and the body carries only the room number
        // under "roomId". unmuteGuest below builds an identical body.
        param.put("roomId", roomId);

        appAPI.muteGuest(userToken, id, param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(listener));
    }

    public void unmuteGuest(String id, int roomId, BaseObserver.CallBack<ResponseBody> listener) {
        String userToken = SPUtil.getUserToken();
        Map<String, Object> param = new HashMap<>();
        param.put("roomId", roomId);

        // Same body shape as muteGuest; only the AppAPI method differs.
        appAPI.unmuteGuest(userToken, id, param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(listener));
    }

    /**
     * pushSource is an int and is always sent, so there is no way to omit it.
     */
    public void liveStart(String liveId, String streamId, int pushSource, BaseObserver.CallBack<ResponseBody> listener) {
        String userToken = SPUtil.getUserToken();
        // The three values are passed to AppAPI as separate arguments, not in a map body.
        appAPI.liveStart(userToken, liveId, streamId, pushSource).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(listener));
    }

    public void liveEnd(String id, BaseObserver.CallBack<ResponseBody> listener) {
        String userToken = SPUtil.getUserToken();
        // Ends the live with only the token and id; no body is built.
        appAPI.liveEnd(userToken, id).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(listener));
    }

    public void videoLike(String id, boolean hasLike, BaseObserver.CallBack<LikeResponse> callBack) {
        String userToken = SPUtil.getUserToken();
        // Sends the wanted like state as given and does not toggle it. The server's answer arrives
        // as a LikeResponse.
        appAPI.videoLike(userToken, id, hasLike).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getRelatedVideo(String id, int offset, BaseObserver.CallBack<TotalList<LiveVideo>> callBack) {
        String userToken = SPUtil.getUserToken();
        // Pages videos related to the given id with offset and LIMIT.
        appAPI.getRelatedVideo(userToken, id, offset, ConstantUtil.LIMIT).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getMyVideo(int offset, BaseObserver.CallBack<TotalList<LiveVideo>> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getMyVideo(userToken, offset, ConstantUtil.LIMIT).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getMyPurchased(int pageNum, BaseObserver.CallBack<TotalList<LiveVideo>> callBack) {
        String userToken = SPUtil.getUserToken();
        // Like the VIP card expiry lists, this pages by pageNum with a fixed 20 instead of offset
        // and LIMIT.
        appAPI.getMyPurchased(userToken, pageNum, 20).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void updateVideo(String id, Map<String, Object> param, BaseObserver.CallBack<ResponseBody> callBack) {
        String userToken = SPUtil.getUserToken();
        // The caller's map becomes the update body, and the id is passed apart from it.
        appAPI.updateVideo(userToken, id, param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getLiveExpect(int offset, BaseObserver.CallBack<TotalList<LiveVideo>> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getLiveExpect(userToken, offset, ConstantUtil.LIMIT).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getFeedbackTag(BaseObserver.CallBack<List<Tag>> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getFeedbackTag(userToken).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void feedback(FeedbackRequest request, BaseObserver.CallBack<ResponseBody> callBack) {
        String userToken = SPUtil.getUserToken();
        // The FeedbackRequest object is handed to AppAPI as it stands, where the tag endpoint
        // above only reads a List<Tag>.
        appAPI.feedback(userToken, request).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getInvitation(BaseObserver.CallBack<Invitation> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getInvitation(userToken).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void invitation(Invitation invitation, BaseObserver.CallBack<Invitation> callBack) {
        String userToken = SPUtil.getUserToken();
        // getInvitation reads and invitation submits; both return an Invitation.
        appAPI.invitation(userToken, invitation).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void exchangeRate(BaseObserver.CallBack<Map<String, String>> callBack) {
        String userToken = SPUtil.getUserToken();
        // The rates come back as a plain string-to-string map, with no domain type; the callback
        // must interpret keys and values.
        appAPI.exchangeRate(userToken).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void rechargeByPoint(int points, BaseObserver.CallBack<RechargeResponse> callBack) {
        String userToken = SPUtil.getUserToken();
        Map<String, Object> param = new HashMap<>();
        // The point count is sent under the key "amount", the same key that recharge uses for a
        // BigDecimal, so the two bodies look alike except for the value's type and the endpoint.
        param.put("amount", points);

        appAPI.rechargeByPoint(userToken, param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getAudience(String id, String keyword, BaseObserver.CallBack<List<User>> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getAudience(userToken, id, keyword).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void audienceJoin(String id, BaseObserver.CallBack<ResponseBody> callBack) {
        // Unlike the other methods, this one reads the whole stored User rather than just the
        // token, so a user must already be saved in SPUtil; its fields are read with no null
        // check.
        User user = SPUtil.getUser();

        Map<String, Object> param = new HashMap<>();
        param.put("nickName", user.getNickNameRandom());
        param.put("avatar", user.getAvatar());

        // TextUtils.isEmpty is true for both null and "", so "name" is left out of the body in
        // either case rather than being sent empty.
        if (!TextUtils.isEmpty(user.getName())) {
            param.put("name", user.getName());
        }

        // The user id goes both into the body under "id" and, below, as a separate argument.
        param.put("id", user.getId());

        // The token comes from the stored User object, not from SPUtil.getUserToken, so it is
        // whatever token that saved User carries.
        appAPI.audienceJoin(user.getUserToken(), id, user.getId(), param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void audienceLeave(String id, BaseObserver.CallBack<ResponseBody> callBack) {
        User user = SPUtil.getUser();
        // Mirrors audienceJoin with the same stored User for token and id, but sends no body.
        appAPI.audienceLeave(user.getUserToken(), id, user.getId()).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void mixStream(String id, String streamId, BaseObserver.CallBack<ResponseBody> callBack) {
        String userToken = SPUtil.getUserToken();
        // Passes the live id and a streamId to AppAPI.mixStream with the token; no body is built.
        appAPI.mixStream(userToken, id, streamId).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    /**
     * Delegates to AppAPI.specialistList. tagId and keyword are passed through unchanged and may
     * narrow the list.
     */
    public void getExpert(String tagId, String keyword, int offset, BaseObserver.CallBack<TotalList<User>> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.specialistList(userToken, tagId, keyword, offset, ConstantUtil.LIMIT).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void organizationList(int offset, BaseObserver.CallBack<TotalList<Organization>> callBack) {
        // Sends no token, and neither does getRecommendOrganizationList below, so both lists can
        // be fetched without a signed-in user.
        appAPI.organizationList(offset, ConstantUtil.LIMIT).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getRecommendOrganizationList(int offset, BaseObserver.CallBack<TotalList<Organization>> callBack) {
        appAPI.getRecommendOrganizationList(offset, ConstantUtil.LIMIT).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void resOrgGroupList(String orgId, int offset, BaseObserver.CallBack<TotalList<VideoGroup>> callBack) {
        String userToken = SPUtil.getUserToken();
        // Pages the groups of one organisation, named by orgId, with offset and LIMIT.
        appAPI.resOrgGroupList(userToken, orgId, offset, ConstantUtil.LIMIT).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void tagChannels(String channel, BaseObserver.CallBack<List<Tag>> callBack) {
        String userToken = SPUtil.getUserToken();
        // Fetches tags for the given channel string and returns a plain list with no paging.
        appAPI.tagChannels(userToken, channel).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    /**
     * year, month and day are boxed so each can be passed as null, while offset is always
     * required.
     */
    public void resTheme(Integer year, Integer month, Integer day, int offset, String search, BaseObserver.CallBack<TotalList<LiveTheme>> listener) {
        String userToken = SPUtil.getUserToken();
        // The search text goes after offset and LIMIT, following AppAPI's order rather than this
        // method's signature.
        appAPI.resTheme(userToken, year, month, day, offset, ConstantUtil.LIMIT, search)
                .compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(listener));
    }

    /**
     * Sends only year and month, which may be null, and returns a plain list of integers with no
     * paging.
     */
    public void resThemeExisted(Integer year, Integer month, BaseObserver.CallBack<List<Integer>> listener) {
        String userToken = SPUtil.getUserToken();
        appAPI.resThemeExisted(userToken, year, month)
                .compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(listener));
    }

    /**
     * The no-argument overload reads the saved channels, while the String overload below writes
     * them, so the two must not be swapped at call sites.
     */
    public void favoriteChannels(BaseObserver.CallBack<TotalList<Tag>> listener) {
        String userToken = SPUtil.getUserToken();
        appAPI.favoriteChannels(userToken).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(listener));
    }

    public void favoriteChannels(String channel, BaseObserver.CallBack<ResponseBody> listener) {
        String userToken = SPUtil.getUserToken();
        Map<String, Object> param = new HashMap<>();
        // The whole channel string is stored under the single key "favoriteChannels", so any
        // joining of several channels has to happen before this call.
        param.put("favoriteChannels", channel);

        appAPI.favoriteChannels(userToken, param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(listener));
    }

    public void getVipCard(String type, BaseObserver.CallBack<TotalList<VipCard>> listener) {
        String userToken = SPUtil.getUserToken();
        // The type is a String here, unlike the int types used for the COS keys; getCommonVipCard
        // below takes no type at all.
        appAPI.getVipCard(userToken, type).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(listener));
    }

    public void getCommonVipCard(BaseObserver.CallBack<TotalList<VipCard>> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getCommonVipCard(userToken).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    /**
     * getPayment and getPaymentByUser both take an id and return a string map; only the endpoint
     * differs.
     */
    public void getPayment(String id, BaseObserver.CallBack<Map<String, String>> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getPayment(userToken, id).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getPaymentByUser(String id, BaseObserver.CallBack<Map<String, String>> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getPaymentByUser(userToken, id).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void recharge(BigDecimal amount, BaseObserver.CallBack<Map<String, String>> callBack) {
        String userToken = SPUtil.getUserToken();
        Map<String, Object> param = new HashMap<>();
        // The BigDecimal goes into the body as it stands, so its scale is whatever the caller
        // built; for example, 12.50 and 12.5 are separate BigDecimal values.
        param.put("amount", amount);
        appAPI.recharge(userToken, param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void withdraw(Map<String, Object> param, BaseObserver.CallBack<Withdraw> callBack) {
        String userToken = SPUtil.getUserToken();
        // The caller's map is passed through as the withdraw body, and the result arrives as a
        // Withdraw object.
        appAPI.withdraw(userToken, param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    /**
     * getBankList and getBank both return List<Bank> from separate endpoints; addBank below writes
     * with a caller-built map.
     */
    public void getBankList(BaseObserver.CallBack<List<Bank>> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getBankList(userToken).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void getBank(BaseObserver.CallBack<List<Bank>> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.getBank(userToken).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }

    public void addBank(Map<String, Object> param, BaseObserver.CallBack<ResponseBody> callBack) {
        String userToken = SPUtil.getUserToken();
        appAPI.addBank(userToken, param).compose(RxSchedulers.compose()).subscribe(new BaseObserver<>(callBack));
    }
}
