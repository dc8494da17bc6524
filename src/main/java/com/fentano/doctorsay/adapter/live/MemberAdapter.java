/*
 * Lists users with an avatar, nickname and a toggle that invites a user to 连麦 or removes them. It
 * shares membership state with the InviteAdapter passed in: a user counts as invited when that
 * adapter's currentMap contains the user's id. Clicking flips the label and calls addMember or
 * removeMember on that adapter.
 */
package com.fentano.doctorsay.adapter.live;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.GlideUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.User;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 会员Adapter
 */
public class MemberAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    // Dependencies
    private Context mContext;
    private InviteAdapter inviteAdapter;

    public MemberAdapter(Context context, InviteAdapter adapter) {
        super(R.layout.item_member);
        mContext = context;
        inviteAdapter = adapter;
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        CircleImageView ivAvatar = helper.getView(R.id.ivAvatar);
        // Falls back to the default photo mipmap while the avatar loads or when it is missing.
        GlideUtil.load(mContext, item.getAvatar(), R.mipmap.ic_my_phtoto, ivAvatar);
        helper.setText(R.id.tvName, item.getNickName());
        TextView tvInvite = helper.getView(R.id.tvInvite);
        // 如果存在则说明已经有连麦权限
        if (inviteAdapter.currentMap.containsKey(item.getId())) {
            tvInvite.setText("移除连麦");
        } else {
            tvInvite.setText("邀请连麦");
        }
        tvInvite.setOnClickListener(view -> {
            // Fetches the user by current layout position at click time rather than capturing the
            // bound item, so the id matches the row as it stands now.
            User user = getItem(helper.getLayoutPosition());
            // 如果存在则说明已经有连麦权限
            if (inviteAdapter.currentMap.containsKey(user.getId())) {
                // The label is changed directly before the call, so the row updates without a
                // rebind.
                tvInvite.setText("邀请连麦");
                inviteAdapter.removeMember(user);
            } else {
                tvInvite.setText("移除连麦");
                inviteAdapter.addMember(user);
            }
        });
    }

}
