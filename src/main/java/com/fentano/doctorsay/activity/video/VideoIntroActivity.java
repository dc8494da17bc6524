/*
 * Shows one video's detail page. It loads the video by the intent's id and fills in the cover,
 * creator, price, description and the comment and like counts, with a paged two-column grid of
 * related videos below. getVideoDetail runs on every onResume and sets mVideo, which the follow,
 * like, comment and play paths all read. Tapping the cover asks the server for a download key and
 * opens the player, or opens a member-card screen when the server answers 402. Related videos are
 * fetched from an offset equal to the number already shown, and each page's users are merged into
 * userMap to attach creators.
 */
package com.fentano.doctorsay.activity.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.base.utils.GlideUtil;
import com.fentano.base.utils.LogUtil;
import com.fentano.base.utils.ScreenUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.MyApp;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.mine.UserDetailActivity;
import com.fentano.doctorsay.activity.organization.VipCardActivity;
import com.fentano.doctorsay.activity.user.CommonVipCardActivity;
import com.fentano.doctorsay.adapter.video.VideoAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.COSKey;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.domain.response.LikeResponse;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.threelibrary.ShareUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.ViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 视频介绍
 */
public class VideoIntroActivity extends BaseActivity<VideoIntroActivity> {
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvHospital)
    TextView tvHospital;
    @BindView(R.id.tvNameTitle)
    TextView tvNameTitle;
    @BindView(R.id.tvFollow)
    TextView tvFollow;
    @BindView(R.id.tvUserIntro)
    TextView tvUserIntro;
    @BindView(R.id.tvIntro)
    TextView tvIntro;
    @BindView(R.id.rvVideo)
    RecyclerView rvVideo;
    @BindView(R.id.llPrice)
    LinearLayout llPrice;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvAllComment)
    TextView tvAllComment;
    @BindView(R.id.tvAllLike)
    TextView tvAllLike;

    private String id;
    /**
     * Picks the cover-tap branch in onViewClicked; initView sets it to 2 and no other shown code
     * changes it, so the cover tap goes to getSignByVipCard.
     */
    private Integer playRequire;

    private VideoAdapter videoAdapter;
    /**
     * Null until the first successful getVideoDetail, and replaced by a fresh object on each later
     * resume.
     */
    private LiveVideo mVideo;
    /**
     * Creators of related videos by user id, kept across pages so a later page can still find a
     * user sent with an earlier one.
     */
    private Map<String, User> userMap;
    /**
     * Start index of the last related-video request: 0 for a refresh, or the adapter's current
     * size for load-more.
     */
    private int offset;
    /**
     * Server-reported count of related videos from the latest page, compared with the adapter size
     * to decide when load-more ends.
     */
    private int total;

    /**
     * Starts the screen with the video id as the "id" extra, which initLayout reads back.
     */
    public static void goActivity(Context context, String id) {
        Intent intent = new Intent(context, VideoIntroActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        // The id is read here, before initView, initData and onResume use it; it and a method
        // value of 1 are also stored on the application object.
        id = mIntent.getStringExtra("id");
        MyApp app = (MyApp) getApplicationContext();
        app.setVideoId(id);
        app.setVideoMethod(1);
        return R.layout.activity_video_intro;
    }

    @Override
    protected void initView() {
        initLeftCenter("视频详情");
        playRequire = 2;

        ivRight.setImageResource(R.mipmap.nav_share);
        ivRight.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = ivCover.getLayoutParams();
        // The cover is sized to 70% of the screen width, so a 1080-pixel-wide screen gives a
        // 756-pixel-high cover.
        layoutParams.height = (int) (ScreenUtil.getScreenWidth() * 0.7);
        ivCover.setLayoutParams(layoutParams);

        videoAdapter = new VideoAdapter(mActivity);
        // Two columns; the layout manager turns down vertical scrolling, so the grid does not
        // scroll on its own.
        AdapterUtil.initNormalMore(rvVideo, new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        }, videoAdapter, () -> {
            // Example: with total 25 and 20 items shown, page two is fetched from offset 20; once
            // 25 are shown, load-more is marked finished.
            if (videoAdapter.getData().size() >= total) {
                videoAdapter.loadMoreEnd(true);
            } else {
                getRelatedVideo(true);
            }
        });
    }

    @Override
    protected void initData() {
        getRelatedVideo(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume refreshes purchase state and counts after returning from the
        // player, payment, member-card or comment screens.
        getVideoDetail();
    }

    /**
     * Every branch except share() and the comment list reads mVideo, which is set only after
     * getVideoDetail succeeds; until then they do nothing.
     */
    @OnClick({R.id.ivRight, R.id.ivCover, R.id.ivAvatar, R.id.tvFollow, R.id.tvAllComment, R.id.tvComment, R.id.tvAllLike})
    public void onViewClicked(View view) {
        if (mVideo == null && view.getId() != R.id.ivRight && view.getId() != R.id.tvAllComment) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivRight:
                share();
                break;
            case R.id.ivCover:
                // Case 0 plays free or already bought videos at once, and otherwise asks the user
                // to pay the price before playing.
                switch (playRequire) {
                    // 所有人可见
                    case 0:
                        // 免费点播
                        if (mVideo.getPrice() <= 0) {
                            // 直接播放
                            getSign();
                        } else if (mVideo.isPurchased()) {
                            getSign();
                        } else {
                            // 提示观看需要多少医币
                            ViewUtil.showPayLive(mActivity, String.format(Locale.getDefault(), "观看此视频需要%d医币", mVideo.getPrice()), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pay();
                                }
                            });
                        }
                        break;
                    // 指定会员可见
                    case 2:
                        getSignByVipCard();
                        break;
                }
                break;
            case R.id.ivAvatar:
                UserDetailActivity.goActivity(mActivity, mVideo.getUserId());
                break;
            case R.id.tvFollow:
                User user = mVideo.getCreator();
                // No creator, nothing to follow.
                if (user == null) {
                    return;
                }
                // Following oneself is refused here, before any request is sent.
                if (User.isMe(user.getId())) {
                    ToastUtil.showShortToast("您不能关注自己哦");
                    return;
                }
                if (user.isFollowing()) {
                    unFollow(user);
                } else {
                    follow(user);
                }
                break;
            case R.id.tvComment:
                // 评论
                ViewUtil.showWriteComment(mActivity, new ViewUtil.CommentListener() {
                    @Override
                    public void comment(String msg) {
                        goComment(msg);
                    }
                });
                break;
            case R.id.tvAllLike:
                like();
                break;
            case R.id.tvAllComment:
                CommentActivity.goActivity(mActivity, id);
                break;
            default:
                break;
        }
    }

    /**
     * 所有人可见
     */
    private void getSign() {
        // Requests a playback key for the video and opens SimplePlayActivity with it.
        LogUtil.i("getSign video id=%s", mVideo.getId(), new Object[0]);
        HttpManager.getInstance().getCOSDownloadKey(20, mVideo.getId(), new BaseObserver.CallBack<COSKey>() {
            @Override
            public void onSuccess(COSKey key) {
                SimplePlayActivity.goActivity(mActivity, key);
            }

            @Override
            public void onError(int httpCode, String message) {
                LogUtil.i("getSign playRequire=%d  onError: httpCode=%d message=%s", playRequire, httpCode, message);
                // 402 is the HTTP Payment Required status; only for an organization's resource
                // does it lead to that organization's VIP card page, and other errors get the
                // general failure handling.
                if (httpCode == 402) {
                    if (mVideo.isOrgRes()) {
                        VipCardActivity.goActivity(mActivity, mVideo.getOrganizationId());
                    } else {
                        MyUtil.httpFailure(mActivity, httpCode, message);
                    }
                } else {
                    MyUtil.httpFailure(mActivity, httpCode, message);
                }
            }
        });
    }

    /**
     * 会员可见
     */
    private void getSignByVipCard() {
        LogUtil.i("getSignByVipCard video id=%s", mVideo.getId(), new Object[0]);
        // Same flow as getSign but asks for the key on the member-card route; a 402 opens the
        // general VIP card screen instead.
        HttpManager.getInstance().getCOSDownloadKeyByVipCard(20, mVideo.getId(), new BaseObserver.CallBack<COSKey>() {
            @Override
            public void onSuccess(COSKey key) {
                SimplePlayActivity.goActivity(mActivity, key);
            }

            @Override
            public void onError(int httpCode, String message) {
                LogUtil.i("getSignByVipCard playRequire=%d  onError: httpCode=%d message=%s", playRequire, httpCode, message);
                if (httpCode == 402) {
                    CommonVipCardActivity.goActivity(mActivity);
                } else {
                    MyUtil.httpFailure(mActivity, httpCode, message);
                }
            }
        });
    }

    private void pay() {
        // The loading dialog is dismissed on both outcomes; after a successful charge getSign
        // fetches the key, so payment leads straight into playback.
        loading.show();
        HttpManager.getInstance().payBalance(mVideo.getId(), 102, new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                loading.dismiss();
                if (responseBody != null) {
                    ToastUtil.showShortToast("支付成功");
                    getSign();
                }
            }

            @Override
            public void onError(int httpCode, String message) {
                loading.dismiss();
                MyUtil.httpFailure(mActivity, httpCode, message);
            }
        });
    }

    private void share() {
        // Needed because onViewClicked lets the share tap through even before the detail has
        // loaded.
        if (mVideo == null) return;
        // The share link is built from the video type string and the video id, with title, full
        // cover and description as the share content.
        ShareUtil.showShareUI(mActivity, String.format("https://www.share-site.example//play.html?type=%s&id=%s", LiveVideo.TYPE_VIDEO_STR, mVideo.getId()), mVideo.getTitle(), mVideo.getCoverAll(), mVideo.getDescription());
    }

    /**
     * 获取视频详情
     */
    private void getVideoDetail() {
        HttpManager.getInstance().getVideoDetail(id, new BaseObserver.CallBack<LiveVideo>() {
            @Override
            public void onSuccess(LiveVideo data) {
                // A null ivCover means the views were unbound after the screen closed, so the
                // answer is dropped rather than written into missing views.
                if (data == null || ivCover == null) {
                    return;
                }
                mVideo = data;
                setData();
            }

            @Override
            public void onError(int httpCode, String message) {
                MyUtil.httpFailure(mActivity, httpCode, message);
            }
        });
    }

    private void setData() {
        GlideUtil.load(mContext, mVideo.getCoverAll(), ivCover);
        tvTitle.setText(mVideo.getTitle());

        User creator = mVideo.getCreator();
        if (creator != null) {
            GlideUtil.load(mContext, creator.getAvatar(), R.mipmap.ic_my_phtoto,ivAvatar);
            tvHospital.setText(creator.getHospital());
            // Shown as nickname and title joined by one space.
            tvNameTitle.setText(String.format("%s %s", creator.getNickNameRandom(), creator.getTitle()));
            tvUserIntro.setText(creator.getProfile());
            updateFollow(creator);
        }

        // The price row is shown only for a positive price, for example 30 becomes "30医币"; zero or
        // less hides it.
        if (mVideo.getPrice() > 0) {
            tvPrice.setText(String.format(Locale.getDefault(), "%d医币", mVideo.getPrice()));
            llPrice.setVisibility(View.VISIBLE);
        } else {
            llPrice.setVisibility(View.GONE);
        }
        tvIntro.setText(mVideo.getDescription());

        updateAllComment();
        updateAllLike();
    }

    /**
     * 获取相关视频
     */
    private void getRelatedVideo(boolean more) {
        // Load-more continues from the number of items already shown; a refresh starts again at 0.
        if (more) {
            offset = videoAdapter.getData().size();
        } else {
            offset = 0;
        }
        HttpManager.getInstance().getRelatedVideo(id, offset, new BaseObserver.CallBack<TotalList<LiveVideo>>() {
            @Override
            public void onSuccess(TotalList<LiveVideo> data) {
                if (data == null) {
                    return;
                }
                setRelatedVideo(data, more);
            }

            @Override
            public void onError(int httpCode, String message) {
                MyUtil.httpFailure(mActivity, httpCode, message);
                // Only a load-more failure resets the adapter's load-more state; a failed first
                // page just reports the error.
                if (more) videoAdapter.loadMoreFail();
            }
        });
    }

    private void setRelatedVideo(TotalList<LiveVideo> data, boolean more) {
        // total is updated before the null check, so a page with no object list still changes when
        // load-more ends.
        total = data.getTotalCount();
        List<LiveVideo> liveVideos = data.getObjects();
        List<User> users = data.getUserList();
        if (liveVideos == null) {
            return;
        }
        if (userMap == null) {
            userMap = new HashMap<>();
        }
        if (users != null) {
            for (User user : users) {
                userMap.put(user.getId(), user);
            }
        }
        for (LiveVideo liveVideo : liveVideos) {
            // A creator missing from userMap leaves the related video with a null creator.
            liveVideo.setCreator(userMap.get(liveVideo.getUserId()));
        }
        // more decides whether the page is appended or replaces what the adapter holds.
        AdapterUtil.data(videoAdapter, liveVideos, more);
    }

    /**
     * 关注
     */
    private void follow(User user) {
        HttpManager.getInstance().follow(user.getId(), new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody data) {
                ToastUtil.showShortToast("关注成功");
                // The shared User object is flipped locally, so the button changes without
                // reloading the detail.
                user.setFollowing(true);
                // A screen closed before the answer has no views left to update.
                if (tvFollow != null) updateFollow(user);
            }

            @Override
            public void onError(int httpCode, String message) {
                MyUtil.httpFailure(mActivity, httpCode, message);
            }
        });
    }

    /**
     * 取消关注
     */
    private void unFollow(User user) {
        HttpManager.getInstance().unFollow(user.getId(), new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody data) {
                ToastUtil.showShortToast("取消关注成功");
                user.setFollowing(false);
                if (tvFollow != null) updateFollow(user);
            }

            @Override
            public void onError(int httpCode, String message) {
                MyUtil.httpFailure(mActivity, httpCode, message);
            }
        });
    }

    /**
     * @param user 为空则使用Creator
     */
    private void updateFollow(User user) {
        if (user == null) {
            // With a null argument the video's creator is used; if that is also null the button is
            // left as it is.
            user = mVideo.getCreator();
        }
        if (user != null) {
            if (user.isFollowing()) {
                tvFollow.setBackgroundResource(R.drawable.shape_tv_live_intro_normal);
                tvFollow.setText("已关注");
                tvFollow.setCompoundDrawables(null, null, null, null);
            } else {
                tvFollow.setBackgroundResource(R.drawable.shape_tv_live_intro);
                tvFollow.setText("关注");
                // setCompoundDrawables draws using the drawable's bounds, so the bounds must be
                // set first or the icon would not show.
                Drawable drawable = ContextCompat.getDrawable(mActivity, R.mipmap.btn_like);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvFollow.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * 更新评论
     */
    private void updateAllComment() {
        int commentCount = mVideo.getCommentCount();
        // Negative counts show as 0; above 99 the real number gets a plus sign, so 150 reads
        // "(150+)" and 42 reads "(42)".
        if (commentCount < 0) commentCount = 0;
        String countStr;
        if (commentCount > 99) {
            countStr = String.format(Locale.getDefault(), "(%d+)", commentCount);
        } else {
            countStr = String.format(Locale.getDefault(), "(%d)", commentCount);
        }
        tvAllComment.setText(countStr);
    }

    /**
     * 更新点赞
     */
    private void updateAllLike() {
        Drawable drawable;
        // The praise icon shows the liked state and is bounded as in updateFollow before being
        // attached.
        if (mVideo.isLike()) {
            drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_comment_praise_active);
        } else {
            drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_comment_praise);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvAllLike.setCompoundDrawables(drawable, null, null, null);

        int likeCount = mVideo.getLikeCount();
        // Formatted like the comment count: 120 reads "(120+)", and a negative count reads "(0)".
        if (likeCount < 0) likeCount = 0;
        String countStr;
        if (likeCount > 99) {
            countStr = String.format(Locale.getDefault(), "(%d+)", likeCount);
        } else {
            countStr = String.format(Locale.getDefault(), "(%d)", likeCount);
        }
        tvAllLike.setText(countStr);
    }

    private void like() {
        if (mVideo.isLike()) {
        } else {
            // This request goes out only while the video is not liked, so false is passed; the
            // reply's isLike decides the count change, for example 12 becomes 13 when it reports
            // true.
            HttpManager.getInstance().videoLike(mVideo.getId(), mVideo.isLike(), new BaseObserver.CallBack<LikeResponse>() {
                @Override
                public void onSuccess(LikeResponse data) {
                    if (data != null) {
                        int likeCount = mVideo.getLikeCount();
                        if (data.isLike()) {
                            ToastUtil.showShortToast("点赞");
                            likeCount++;
                        } else {
                            ToastUtil.showShortToast("取消点赞");
                            likeCount--;
                        }
                        mVideo.setLike(data.isLike());
                        mVideo.setLikeCount(likeCount);
                        // The view check stops a reply that arrives after unbinding from touching
                        // views that are gone.
                        if (tvAllLike != null) updateAllLike();
                    }
                }

                @Override
                public void onError(int httpCode, String message) {
                    MyUtil.httpFailure(mActivity, httpCode, message);
                }
            });
        }
    }

    /**
     * 评论
     */
    private void goComment(String content) {
        HttpManager.getInstance().comment(id, content, new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody data) {
                ToastUtil.showShortToast("评论成功，待审核通过后方可显示");
                // The count goes up at once even though the comment waits for review before it
                // appears; 99 becomes 100 and reads "(100+)".
                int commentCount = mVideo.getCommentCount() + 1;
                mVideo.setCommentCount(commentCount);
                if (tvAllComment != null) updateAllComment();
            }

            @Override
            public void onError(int httpCode, String message) {
                MyUtil.httpFailure(mActivity, httpCode, message);
            }
        });
    }

}
