/*
 * Shows the signed-in user's profile screen and acts as a hub that opens the account-related
 * activities. initData draws the copy of the user stored by SPUtil. Each onResume then fetches the
 * user from the server, keeps the old token, saves the result back through SPUtil and redraws. The
 * field mUser is shared by setData, the network callback and the click handler. It must be
 * assigned before setData runs, because setData reads it unconditionally.
 */
package com.fentano.doctorsay.fragment.start;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.base.utils.GlideUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.MyApp;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.live.MyLiveActivity;
import com.fentano.doctorsay.activity.live.PartakeLiveActivity;
import com.fentano.doctorsay.activity.mine.FansActivity;
import com.fentano.doctorsay.activity.mine.FeedbackActivity;
import com.fentano.doctorsay.activity.mine.FollowActivity;
import com.fentano.doctorsay.activity.mine.InviteFriendsActivity;
import com.fentano.doctorsay.activity.mine.MessageActivity;
import com.fentano.doctorsay.activity.mine.PersonalDataActivity;
import com.fentano.doctorsay.activity.mine.SettingActivity;
import com.fentano.doctorsay.activity.mine.UserInfoActivity;
import com.fentano.doctorsay.activity.mine.WalletActivity;
import com.fentano.doctorsay.activity.start.WebActivity;
import com.fentano.doctorsay.activity.video.MyVideoActivity;
import com.fentano.doctorsay.base.BaseFragment;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.SPUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

public class MineFragment extends BaseFragment<MineFragment> {

    @BindView(R.id.tvLevel)
    TextView tvLevel;
    @BindView(R.id.ivLevel)
    ImageView ivLevel;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvIntro)
    TextView tvIntro;
    @BindView(R.id.tvFollow)
    TextView tvFollow;
    @BindView(R.id.tvFans)
    TextView tvFans;
    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.tvPersonalData)
    TextView tvPersonalData;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.ivOrganization)
    ImageView ivOrganization;

    /**
     * Factory that callers use instead of the constructor; it goes through
     * BaseFragment.newInstance with an empty argument bundle.
     */
    public static MineFragment newFragment() {
        return BaseFragment.newInstance(MineFragment.class, new Bundle());
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        initCenter("个人中心");
    }

    /**
     * The profile currently on screen. It starts as the stored copy from SPUtil and is replaced
     * after each successful fetch in getData.
     */
    private User mUser;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Drawing the stored copy first fills the screen before getData's request has answered.
        mUser = SPUtil.getUser();
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume picks up server-side changes made while another activity
        // opened from this screen was in front.
        getData();
    }

    private void getData() {
        // The loading indicator shown here is dismissed in both callbacks, so neither a success
        // nor a failure leaves it on screen.
        mActivity.loading.show();
        HttpManager.getInstance().getUser(new BaseObserver.CallBack<User>() {
            @Override
            public void onSuccess(User user) {
                mActivity.loading.dismiss();
                // A null body leaves both the screen and the stored copy untouched.
                if (user != null) {

                    // Copies the token from the previous mUser onto the fresh object before it
                    // replaces mUser and is persisted. This keeps the saved user's token as it
                    // was, rather than taking whatever the response carries.
                    user.setUserToken(mUser.getUserToken());
                    mUser = user;
                    SPUtil.setUser(mUser);
                    setData();
                }
            }

            @Override
            public void onError(int code, String msg) {
                mActivity.loading.dismiss();
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }

    /**
     * Writes every bound view from mUser only, without any network access. It is called after both
     * the stored copy and a fetched copy are loaded.
     */
    private void setData() {
        GlideUtil.load(mContext, mUser.getAvatar(), R.mipmap.ic_my_phtoto, ivAvatar);
        tvNickName.setText(mUser.getNickNameRandom());
        // With an organization id, only the organization logo is shown, and tvLevel and ivLevel
        // keep whatever visibility they already had. Without one, the logo is hidden and the level
        // views are set below.
        if (TextUtils.isEmpty(mUser.getOrganizationId())) {
            ivOrganization.setVisibility(View.GONE);
            // No level text: tvLevel is hidden, and the badge appears (active image) only when
            // getRealName() is true.
            if (TextUtils.isEmpty(mUser.getLevel())) {
                tvLevel.setVisibility(View.GONE);
                if (mUser.getRealName()) {
                    ivLevel.setImageResource(R.mipmap.ic_vip_active);
                    ivLevel.setVisibility(View.VISIBLE);
                } else {
                    ivLevel.setVisibility(View.GONE);
                }
            } else {
                // With level text, both views are shown. getRealName() true gives the active badge
                // and red text; false gives the plain badge and blue text.
                tvLevel.setText(mUser.getLevel());
                if (mUser.getRealName()) {
                    ivLevel.setImageResource(R.mipmap.ic_vip_active);
                    tvLevel.setTextColor(ContextCompat.getColor(mActivity, R.color.font_red));
                } else {
                    ivLevel.setImageResource(R.mipmap.ic_vip);
                    tvLevel.setTextColor(ContextCompat.getColor(mActivity, R.color.font_blue));
                }
                tvLevel.setVisibility(View.VISIBLE);
                ivLevel.setVisibility(View.VISIBLE);
            }
        } else {
            ivOrganization.setVisibility(View.VISIBLE);
            // The logo path comes from MyApp.mOrganizationMap keyed by the user's organization id
            // and is appended to a fixed base address.
            GlideUtil.load(mContext, "https://cdn.app.example/" + MyApp.mOrganizationMap.get(mUser.getOrganizationId()).getLogo(), ivOrganization);
        }
        tvIntro.setText(mUser.getProfile());
        tvFollow.setText(String.valueOf(mUser.getFollowing()));
        tvFans.setText(String.valueOf(mUser.getFollower()));
        // Formats the balance as a decimal in the default locale, followed by a fixed unit suffix;
        // for example, 120 becomes "120" plus the suffix.
        tvBalance.setText(String.format(Locale.getDefault(), "%d医币", mUser.getBalance()));
        // Maps the real-name status constant to a label. A value matching none of the four cases
        // leaves tvPersonalData's previous text in place.
        switch (mUser.getRealNameAuth()) {
            case User.NO_REAL_NAME:
                tvPersonalData.setText("未认证");
                break;
            case User.HAS_REAL_NAME:
                //已通过
                tvPersonalData.setText("已实名");
                break;
            case User.IN_REAL_NAME:
                //认证中
                tvPersonalData.setText("认证中");
                break;
            case User.FAILURE_REAL_NAME:
                //认证失败
                tvPersonalData.setText("认证失败");
                break;
        }
        int unreadCount = mUser.getUnreadCount();
        // For example, 3 unread shows "3" followed by a fixed suffix. Zero or less clears the
        // text, so a count from an earlier setData does not linger.
        if (unreadCount > 0) {
            tvMessage.setText(String.format(Locale.getDefault(), "%d条新消息", unreadCount));
        } else {
            tvMessage.setText("");
        }
    }

    /**
     * One handler serves all thirteen listed ids and switches on the clicked view's id.
     */
    @OnClick({R.id.rlUserInfo, R.id.llFollow, R.id.llFans, R.id.llWallet, R.id.llPersonalData, R.id.llLive, R.id.llPartakeLive, R.id.llMessage, R.id.llInviteFriends, R.id.llFeedback, R.id.llSetting, R.id.llVideo, R.id.tvHelp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlUserInfo:
                //个人主页
                UserInfoActivity.goActivity(mActivity, mUser);
                break;
            case R.id.llFollow:
                //关注
                FollowActivity.goActivity(mActivity);
                break;
            case R.id.llFans:
                //粉丝
                FansActivity.goActivity(mActivity);
                break;
            case R.id.llWallet:
                //钱包
                WalletActivity.goActivity(mActivity);
                break;
            case R.id.llPersonalData:
                //个人资料
                PersonalDataActivity.goActivity(mActivity);
                break;
            case R.id.llLive:
                //我的直播
                if (mUser != null && mUser.getRealNameAuth() == User.HAS_REAL_NAME) {
                    MyLiveActivity.goActivity(mActivity);
                } else {
                    ToastUtil.showShortToast("实名认证以后才可以创建直播哦");
                }
                break;
            case R.id.llPartakeLive:
                //我听过的直播
                PartakeLiveActivity.goActivity(mActivity);
                break;
            case R.id.llMessage:
                //消息
                MessageActivity.goActivity(mActivity);
                break;
            case R.id.llInviteFriends:
                //邀请好友
                InviteFriendsActivity.goActivity(mActivity);
                break;
            case R.id.llFeedback:
                //反馈
                FeedbackActivity.goActivity(mActivity);

                break;
            case R.id.llSetting:
                //设置
                SettingActivity.goActivity(mActivity);
                break;
            case R.id.llVideo:
                //我的视频
                MyVideoActivity.goActivity(mActivity);
                break;
            case R.id.tvHelp:
                //帮助中心
                WebActivity.goActivity(mActivity, "帮助中心", "https://www.app.example/web/faq/list?lang=zh-CN");
                break;
        }
    }

}
