/*
 * Shows the user's invitation code and inviter, lets the user bind an inviter by entering a code,
 * and shares an invite link. mInvitation is the shared state: getInvitationCode fills it on load,
 * recommend replaces it after a successful bind, and both recommend and share do nothing while it
 * is null. Both tappable views arrive at onViewClicked, which picks the action by view id.
 */
package com.fentano.doctorsay.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Invitation;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.ShareUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.ViewUtil;

public class InviteFriendsActivity extends BaseActivity<InviteFriendsActivity> {

    @BindView(R.id.tvInviteCode)
    TextView tvInviteCode;
    @BindView(R.id.tvRecommendPeople)
    TextView tvRecommendPeople;

    /**
     * Null until the first response. Its introducer decides whether the inviter row still responds
     * to taps.
     */
    private Invitation mInvitation;

    public static void goActivity(Context context) {
        context.startActivity(new Intent(context, InviteFriendsActivity.class));
    }


    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_invite_friends;
    }

    @Override
    protected void initView() {
        initLeftCenter("邀请好友");
    }

    @Override
    protected void initData() {
        getInvitationCode();
    }

    private void getInvitationCode() {
        HttpManager.getInstance().getInvitation(new BaseObserver.CallBack<Invitation>() {

            @Override
            public void onSuccess(Invitation invitation) {
                // A screen closed before the answer has no views left to fill.
                if (tvInviteCode == null) return;
                mInvitation = invitation;
                tvInviteCode.setText(mInvitation.getCode());
                User user = mInvitation.getIntroducer();
                if (user != null) {
                    // The inviter row is set only when an introducer exists; otherwise it keeps
                    // the text it already had.
                    tvRecommendPeople.setText(String.format("我的邀请人：%s", user.getNickNameRandom()));
                }
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
            }
        });
    }

    @OnClick({R.id.tvRecommendPeople, R.id.btnShare})
    public void onViewClicked(View view) {
        // Both ids share this handler, and any other id is ignored.
        switch (view.getId()) {
            case R.id.tvRecommendPeople:
                recommend();
                break;
            case R.id.btnShare:
                share();
                break;
            default:
                break;
        }
    }

    private void recommend() {
        // An inviter is bound only once. When one already exists, or the invitation hasn't loaded,
        // the tap does nothing.
        if (mInvitation == null || mInvitation.getIntroducer() != null) {
            return;
        }
        ViewUtil.showRecommend(mActivity, new ViewUtil.RecommendListener() {
            @Override
            public void recommend(String code) {
                // The code from the dialog is wrapped in a new Invitation and sent. The reply
                // describes the binding that resulted.
                Invitation invitation = new Invitation(code);
                HttpManager.getInstance().invitation(invitation, new BaseObserver.CallBack<Invitation>() {

                    @Override
                    public void onSuccess(Invitation invitation) {
                        if (tvRecommendPeople == null) return;
                        // Fallback label, shown when the reply names no introducer.
                        String username = "马上绑定";
                        User user = invitation.getIntroducer();
                        if (user != null) {
                            username = user.getNickNameRandom();
                        }
                        tvRecommendPeople.setText(String.format("我的邀请人：%s", username));
                        // The answer is kept, so its inviter ends the binding: a later tap does nothing.
                        mInvitation = invitation;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        MyUtil.httpFailure(mActivity, code, msg);
                    }
                });
            }
        });
    }

    private void share() {
        if (mInvitation == null) return;
        // The current code goes into the share link as a query parameter. Because of the null
        // check above, nothing is shared until the invitation has loaded.
        String webUrl = String.format("https://www.clinic-share.example/web/share?invitationCode=%s", mInvitation.getCode());
        ShareUtil.showShareUI(mActivity, webUrl, "“友医说医”推荐赢好礼", "", "“友医说医”是医学专家分享知识的平台，无论您是从事相关行业的同仁，还是对疾病或者养生感兴趣的普通人，都可以在这里找到答案，赶快来看看吧！");
    }
}
