/*
 * Renders live-broadcast cards with title, creator avatar, hospital and name, start time and an
 * enroll button. The button is hidden when the creator is the signed-in user, and its look and
 * enabled state follow the item's entered flag. Tapping it sends liveEntry; the state from the
 * reply is stored, a toast confirms it and the row is redrawn. Tapping the avatar opens the
 * creator's profile, and tapping anywhere else opens the live intro screen.
 */
package com.fentano.doctorsay.adapter.live;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.GlideUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.live.LiveIntroActivity;
import com.fentano.doctorsay.activity.mine.UserDetailActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.domain.response.EntryResponse;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.SPUtil;

public class LiveAdapter extends BaseQuickAdapter<LiveVideo, BaseViewHolder> {

    private Activity mActivity;

    public LiveAdapter(Activity activity) {
        super(R.layout.item_live);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveVideo item) {
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        TextView tvFavorite = helper.getView(R.id.tvFavorite);
        helper.setText(R.id.tvTitle, item.getTitle());

        User creator = item.getCreator();
        // With no creator, this bind does not set the avatar, the hospital, the user text or the
        // enroll button's visibility.
        if (creator != null) {
            GlideUtil.load(mActivity, creator.getAvatar(), R.mipmap.ic_my_phtoto, ivAvatar);
            helper.setText(R.id.tvHospital, creator.getHospital());
            helper.setText(R.id.tvUser, String.format("%s %s", creator.getNameRandom(), creator.getTitle()));
            // The enroll button is hidden on the viewer's own broadcasts; favorite repeats this
            // check using live.getUserId.
            if (creator.getId().equals(SPUtil.getUserId())) {
                tvFavorite.setVisibility(View.GONE);
            } else {
                tvFavorite.setVisibility(View.VISIBLE);
            }
        }
        MyUtil.processStart(item, helper.getView(R.id.tvStartTime),
                helper.getView(R.id.cvStartTime));

        if (item.isEntered()) {
            tvFavorite.setBackgroundResource(R.drawable.shape_tv_live_intro_normal);
            tvFavorite.setText("已报名");
            // Clearing the compound drawables removes the add icon that a recycled row may still
            // carry from the not-entered state.
            tvFavorite.setCompoundDrawables(null, null, null, null);
            // A disabled view does not fire its click listener on touch, so taps on an entered
            // item never reach favorite.
            tvFavorite.setEnabled(false);
        } else {
            tvFavorite.setBackgroundResource(R.drawable.shape_tv_live_intro);
            tvFavorite.setText("报名");
            Drawable drawable = ContextCompat.getDrawable(mActivity, R.mipmap.ic_add_enroll);
            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // icon would have zero size and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvFavorite.setCompoundDrawables(drawable, null, null, null);
            tvFavorite.setEnabled(true);
        }
        tvFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favorite(helper.getLayoutPosition());
            }
        });
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goUser(helper.getLayoutPosition());
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goDetail(helper.getLayoutPosition());
            }
        });
    }

    private void goDetail(int position) {
        LiveVideo live = getItem(position);
        if (live == null) {
            return;
        }
        LiveIntroActivity.goActivity(mActivity, live.getId());
    }

    private void goUser(int position) {
        LiveVideo live = getItem(position);
        if (live == null) {
            return;
        }
        User creator = live.getCreator();
        if (creator == null) {
            return;
        }
        UserDetailActivity.goActivity(mActivity, creator.getId());
    }

    private void favorite(final int position) {
        final LiveVideo live = getItem(position);
        if (live == null) {
            return;
        }

        // This blocks enrolling in one's own broadcast before any request is sent.
        if (live.getUserId().equals(SPUtil.getUserId())) {
            ToastUtil.showShortToast("您不能报名自己的直播哦");
            return;
        }

        // The request sends the id with the current entered flag. The new state comes from the
        // reply's isEntry rather than from flipping the flag locally.
        HttpManager.getInstance().liveEntry(live.getId(), live.isEntered(), new BaseObserver.CallBack<EntryResponse>() {
            @Override
            public void onSuccess(EntryResponse result) {
                // A null reply leaves the item unchanged and shows no toast.
                if (result == null) {
                    return;
                }
                live.setEntered(result.isEntry());
                ToastUtil.showShortToast(live.isEntered()?"报名成功":"取消报名成功");
                notifyItemChanged(position);
            }

            @Override
            public void onError(int errorCode, String msg) {
                MyUtil.httpFailure(mActivity, errorCode, msg);
            }
        });
    }
}
