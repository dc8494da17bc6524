/*
 * Shows another user's profile with a paged list of their live videos, and lets the viewer follow
 * or unfollow that user. goActivity passes the user id as the "userId" extra. initLayout reads
 * that extra before initView builds the list with its load-more callback, and initData then starts
 * the profile request and the first-page request in parallel. The profile response fills mUser,
 * which setData renders and which the follow button depends on. Paging state is held in offset and
 * total: each load-more asks from the adapter's current row count and stops once that count
 * reaches the server's total.
 */
package com.fentano.doctorsay.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.fentano.doctorsay.adapter.live.MyLiveAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.ResponseBody;

public class UserDetailActivity extends BaseActivity<UserDetailActivity> {
  @BindView(R.id.ivAvatar) CircleImageView ivAvatar;
  @BindView(R.id.ivOrganization) ImageView ivOrganization;
  @BindView(R.id.tvLevel) TextView tvLevel;
  @BindView(R.id.ivLevel) ImageView ivLevel;
  @BindView(R.id.tvName) TextView tvName;
  @BindView(R.id.tvHospitalTitle) TextView tvHospitalTitle;
  @BindView(R.id.tvFollow) TextView tvFollow;
  @BindView(R.id.tvIntro) TextView tvIntro;
  @BindView(R.id.rvVideo) RecyclerView rvVideo;

  private String userId;
  /**
   * Start index sent with the video query: 0 for a first page, otherwise the number of rows
   * already in the adapter.
   */
  private int offset;
  /**
   * Total video count from the most recent response, and the limit the load-more check compares
   * against.
   */
  private int total;
  private MyLiveAdapter myLiveAdapter;
  private User mUser;

  public static void goActivity(Context context, String userId) {
    Intent intent = new Intent(context, UserDetailActivity.class);
    intent.putExtra("userId", userId);
    context.startActivity(intent);
  }

  @Override protected int initLayout(Bundle state) {
    userId = mIntent.getStringExtra("userId");
    return R.layout.activity_user_detail;
  }

  @Override protected void initView() {
    initLeftCenter("人物详情");
    myLiveAdapter = new MyLiveAdapter(mActivity);
    AdapterUtil.initNormalMore(rvVideo, new LinearLayoutManager(mContext), myLiveAdapter, () -> {
      // Example: with 10 rows shown and total 10, paging ends and no request is sent; with 10 of
      // 25 shown, the next request asks from offset 10.
      if (myLiveAdapter.getData().size() >= total) {
        myLiveAdapter.loadMoreEnd(true);
      } else {
        getLiveVideo(true);
      }
    });
  }

  @Override protected void initData() {
    getUserInfo();
    getLiveVideo(false);
  }

  /**
   * 获取用户信息
   */
  private void getUserInfo() {
    // A null user is ignored, so mUser stays null and follow clicks keep doing nothing.
    HttpManager.getInstance().getUser(userId, new BaseObserver.CallBack<User>() {

      @Override public void onSuccess(User user) {
        if (user != null) {
          mUser = user;
          setData();
        }
      }

      @Override public void onError(int code, String msg) {
        MyUtil.httpFailure(mActivity, code, msg);
      }
    });
  }

  /**
   * 设置数据
   */
  private void setData() {
    GlideUtil.load(mContext, mUser.getAvatar(), ivAvatar);
    // String.format turns a null part into the text "null" rather than skipping it.
    tvName.setText(String.format("%s %s", mUser.getNameRandom(), mUser.getTitle()));
    // The badge area has three outcomes. An organization found in MyApp.mOrganizationMap shows
    // only its logo, and the level views are left as they were. Without one, a level string shows
    // both the text and the icon: red with the active icon for real-name users, blue with the
    // plain icon for others. With no level string, only real-name users get the active icon.
    if (TextUtils.isEmpty(mUser.getOrganizationId())
        || MyApp.mOrganizationMap.get(mUser.getOrganizationId()) == null) {
      ivOrganization.setVisibility(View.GONE);
      if (TextUtils.isEmpty(mUser.getLevel())) {
        tvLevel.setVisibility(View.GONE);
        if (mUser.getRealName()) {
          ivLevel.setImageResource(R.mipmap.ic_vip_active);
          ivLevel.setVisibility(View.VISIBLE);
        } else {
          ivLevel.setVisibility(View.GONE);
        }
      } else {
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
      // The organization's logo path is appended to a fixed base address before loading.
      GlideUtil.load(mContext, "https://cdn.app.example/" + MyApp.mOrganizationMap.get(
              mUser.getOrganizationId()).getLogo(),
          ivOrganization);
    }
    tvHospitalTitle.setText(String.format("%s %s", mUser.getHospital(), mUser.getJobTitle()));
    // Runs only after mUser is set, because updateFollow reads its following flag.
    updateFollow();
    tvIntro.setText(mUser.getProfile());
  }

  /**
   * 获取直播列表
   */
  private void getLiveVideo(boolean isLoadMore) {
    if (isLoadMore) {
      // Using the row count as the offset means the next page starts right after what is already
      // shown.
      offset = myLiveAdapter.getData().size();
    } else {
      offset = 0;
    }
    HttpManager.getInstance().searchLiveVideo(offset, userId, null, null,
        new BaseObserver.CallBack<TotalList<LiveVideo>>() {
          @Override public void onSuccess(TotalList<LiveVideo> liveVideoTotalList) {
            if (liveVideoTotalList != null) {
              // total is refreshed on every response, so the load-more check always uses the
              // latest count.
              total = liveVideoTotalList.getTotalCount();
              AdapterUtil.data(myLiveAdapter, liveVideoTotalList.getObjects(), isLoadMore);
            }
          }

          @Override public void onError(int code, String msg) {
            MyUtil.httpFailure(mActivity, code, msg);
            // Only a failed load-more marks the adapter's footer as failed; a failed first page
            // just reports the error.
            if (isLoadMore) {
              myLiveAdapter.loadMoreFail();
            }
          }
        });
  }

  @OnClick(R.id.tvFollow) public void onViewClicked() {
    // Nothing to follow until the profile has loaded.
    if (mUser == null) return;
    // The viewer's own profile cannot be followed, so the request is never sent.
    if (User.isMe(mUser.getId())) {
      ToastUtil.showShortToast("您不能关注自己哦");
      return;
    }
    if (mUser.isFollowing()) {
      unFollow();
    } else {
      follow();
    }
  }

  /**
   * Sets the button to match mUser.isFollowing(). A followed user gets the plain look and no icon;
   * otherwise the button shows the like icon.
   */
  private void updateFollow() {
    if (mUser.isFollowing()) {
      tvFollow.setBackgroundResource(R.drawable.shape_tv_live_intro_normal);
      tvFollow.setText("已关注");
      tvFollow.setCompoundDrawables(null, null, null, null);
    } else {
      tvFollow.setBackgroundResource(R.drawable.shape_tv_live_intro);
      tvFollow.setText("关注");
      Drawable btnLike = ContextCompat.getDrawable(mActivity, R.mipmap.btn_like);
      // setCompoundDrawables draws only a drawable that already has bounds, so the bounds are set
      // to the icon's minimum size first.
      btnLike.setBounds(0, 0, btnLike.getMinimumWidth(), btnLike.getMinimumHeight());
      tvFollow.setCompoundDrawables(btnLike, null, null, null);
    }
  }

  /**
   * 关注
   */
  private void follow() {
    // On success the local flag is flipped instead of fetching the profile again. On error mUser
    // is left unchanged, so the button keeps its old state.
    HttpManager.getInstance().follow(mUser.getId(), new BaseObserver.CallBack<ResponseBody>() {
      @Override public void onSuccess(ResponseBody responseBody) {
        ToastUtil.showShortToast("关注成功");
        mUser.setFollowing(true);
        // A screen closed before the answer has no views left to update.
        if (tvFollow != null) updateFollow();
      }

      @Override public void onError(int code, String msg) {
        MyUtil.httpFailure(mActivity, code, msg);
      }
    });
  }

  /**
   * 取消关注
   */
  private void unFollow() {
    // Mirrors follow(): success clears the flag and redraws the button, and failure leaves the
    // button unchanged.
    HttpManager.getInstance().unFollow(mUser.getId(), new BaseObserver.CallBack<ResponseBody>() {
      @Override public void onSuccess(ResponseBody responseBody) {
        ToastUtil.showShortToast("取消关注成功");
        mUser.setFollowing(false);
        if (tvFollow != null) updateFollow();
      }

      @Override public void onError(int code, String msg) {
        MyUtil.httpFailure(mActivity, code, msg);
      }
    });
  }
}
