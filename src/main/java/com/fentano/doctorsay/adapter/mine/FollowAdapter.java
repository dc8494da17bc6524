/*
 * Lists followed users with avatar, randomised display nickname, and hospital and title joined by
 * a space. Tapping a row opens the user detail screen for that user's id.
 */
package com.fentano.doctorsay.adapter.mine;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.GlideUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.mine.UserDetailActivity;
import com.fentano.doctorsay.domain.User;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 关注Adapter
 */
public class FollowAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    // Dependencies
    private Activity mActivity;

    public FollowAdapter(Activity activity) {
        super(R.layout.item_follow);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        CircleImageView ivAvatar = helper.getView(R.id.ivAvatar);
        GlideUtil.load(mActivity, item.getAvatar(), ivAvatar);
        // Uses getNickNameRandom for the displayed name, matching the fans list.
        helper.setText(R.id.tvName, item.getNickNameRandom());
        // Hospital and title are separated by a single space; a null field prints as "null".
        helper.setText(R.id.tvHospitalTitle, String.format("%s %s", item.getHospital(), item.getTitle()));
        // 转入关注详情
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The layout position is read at click time, so the user opened matches the row's
                // current place in the list.
                goDetail(helper.getLayoutPosition());
            }
        });
    }

    // 转入关注详情
    private void goDetail(int position) {
        User user = getItem(position);
        // A stale position makes getItem return null, and the click then does nothing.
        if (user == null) return;
        UserDetailActivity.goActivity(mActivity, user.getId());
    }

}
