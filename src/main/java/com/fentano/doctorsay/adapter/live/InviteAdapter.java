/*
 * Holds the avatars of users invited into a live session, with a footer whose add icon changes as
 * the list grows. addMember and removeMember keep the adapter data and currentMap in step, keyed
 * by user id. The adapter also tracks currentMcId, which is cleared when that user is removed.
 */
package com.fentano.doctorsay.adapter.live;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.GlideUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class InviteAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    private Context mContext;
    private CircleImageView ivAdd;
    /**
     * This is a public lookup of invited ids, with the id used as both key and value. addMember
     * and removeMember update it here.
     */
    public Map<String, String> currentMap = new HashMap<>();

    private String currentMcId;

    public InviteAdapter(Context context, View footerView) {
        super(R.layout.item_invite);
        this.mContext = context;
        // The footer is attached once in the constructor, and ivAdd is looked up inside it so its
        // icon can be switched later.
        addFooterView(footerView);
        ivAdd = footerView.findViewById(R.id.ivAdd);
    }

    @Override
    protected void convert(BaseViewHolder helper, User user) {
        CircleImageView ivAvatar = helper.getView(R.id.ivAvatar);
        GlideUtil.load(mContext, user.getAvatar(), R.mipmap.ic_my_phtoto, ivAvatar);
    }

    public void addMember(User user) {
        addData(user);
        currentMap.put(user.getId(), user.getId());

        // At three or more members the icon becomes invite_member; removeMember switches it back
        // when the count drops below three.
        if (getData().size() > 2) {
            ivAdd.setImageResource(R.mipmap.invite_member);
        }
    }

    public void removeMember(User user) {
        removeMember(user.getId());
    }

    public void removeMember(String userId) {
        int position = -1;
        // The loop scans the whole list without stopping. If an id appears twice, every match
        // leaves currentMap, but position ends on the last match and only that row is removed.
        for (int i = 0; i < getData().size(); i++) {
            User user = getData().get(i);
            if (userId.equals(user.getId())) {
                currentMap.remove(user.getId());
                position = i;
            }
        }

        if (position > -1) {
            remove(position);
            if (getData().size() < 3) {
                ivAdd.setImageResource(R.mipmap.invite_add);
            }
        }
        // This check runs whether or not the id was found in the list.
        if (userId.equals(currentMcId)) {
            currentMcId = null;
        }
    }

    public String getCurrentMcId() {
        return currentMcId;
    }

    public void setCurrentMcId(String currentMcId) {
        this.currentMcId = currentMcId;
    }
}
