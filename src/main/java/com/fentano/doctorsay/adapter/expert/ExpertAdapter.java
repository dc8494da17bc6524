/*
 * Renders users as expert rows with avatar, name and title, job title, hospital, a live badge, a
 * consulting label coloured by availability, and a follow button. A tap on the row opens that
 * user's detail screen. A tap on follow calls the follow endpoint; on success the adapter marks
 * the user as followed and redraws that row, so the next bind hides the button. Request failures
 * go to MyUtil.httpFailure with the hosting activity.
 */
package com.fentano.doctorsay.adapter.expert;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.GlideUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.mine.UserDetailActivity;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.MyUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.ResponseBody;

/**
 * Expert list. When hideFollow is set, every follow button is hidden; otherwise the button shows only
 * for users not yet followed.
 */
public class ExpertAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    /**
     * The activity serves as the Glide context, the launch context for detail screens and the
     * context for error handling.
     */
    private Activity mActivity;
    private boolean hideFollow;

    public ExpertAdapter(Activity activity) {
        super(R.layout.item_expert);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, User user) {
        CircleImageView ivAvatar = helper.getView(R.id.ivAvatar);
        GlideUtil.load(mActivity, user.getAvatar(), ivAvatar);

        helper.setText(R.id.tvName, String.format("%s %s", user.getNickNameRandom(), user.getTitle()));
        helper.setText(R.id.tvTitle, user.getJobTitle());
        helper.setText(R.id.tvHospital, user.getHospital());
        // In this helper, setGone takes a visible flag, so the live badge shows only when
        // isCanLive is true.
        helper.setGone(R.id.tvLive, user.isCanLive());

        TextView tvConsulting = helper.getView(R.id.tvConsulting);
        if (user.isCanConsulting()) {
            tvConsulting.setBackgroundResource(R.color.color_fa4952);
        } else {
            tvConsulting.setBackgroundResource(R.color.color_7d7d7d);
        }

        TextView tvFollow = helper.getView(R.id.tvFollow);
        if (hideFollow) {
            tvFollow.setVisibility(View.GONE);
        } else {
            tvFollow.setVisibility(user.isFollowing()? View.GONE: View.VISIBLE);
        }
        // Both listeners read getLayoutPosition at click time instead of capturing the bound
        // position, so they still point at the right item after rows move.
        tvFollow.setOnClickListener(v -> follow(helper.getLayoutPosition()));
        helper.itemView.setOnClickListener(v -> goDetail(helper.getLayoutPosition()));
    }

    private void follow(final int position) {
        // getItem returns null for a position outside the data range, such as a click that lands
        // while the list is changing, so the method simply returns.
        User user = getItem(position);
        if (user == null) {
            return;
        }

        HttpManager.getInstance().follow(user.getId(), new BaseObserver.CallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                // This changes the same User object the list holds, then redraws only that row so
                // convert hides its follow button.
                user.setFollowing(true);
                notifyItemChanged(position);
            }

            @Override
            public void onError(int errorCode, String msg) {
                MyUtil.httpFailure(mActivity, errorCode, msg);
            }
        });
    }

    private void goDetail(int position) {
        User user = getItem(position);
        if (user == null) {
            return;
        }
        UserDetailActivity.goActivity(mActivity, user.getId());
    }

    /**
     * The flag is read only inside convert, so rows already on screen keep their look until they
     * are rebound or the adapter is notified.
     */
    public void setHideFollow(boolean hideFollow) {
        this.hideFollow = hideFollow;
    }
}
