/*
 * Connects MineFragment's annotated fields and its click handler to the inflated layout. The
 * constructor looks up eleven required views by id in source and assigns them, cast to their field
 * types, to the fragment. It then attaches debounced click listeners to thirteen views, each
 * forwarding the clicked view to onViewClicked. Every listener view is kept in a field so unbind
 * can detach it later. unbind may run only once per binding; a second call throws.
 */
package com.fentano.doctorsay.fragment.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null marks the bindings as cleared.
   */
  private MineFragment target;

  /**
   * References to the thirteen clickable views, held only so unbind can remove their listeners.
   */
  private View rlUserInfoView;
  private View llFollowView;
  private View llFansView;
  private View llWalletView;
  private View llPersonalDataView;
  private View llLiveView;
  private View llPartakeLiveView;
  private View llMessageView;
  private View llInviteFriendsView;
  private View llFeedbackView;
  private View llSettingView;
  private View llVideoView;
  private View tvHelpView;

  /**
   * Must run on the UI thread, after the layout containing every referenced id has been inflated
   * into source.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType raises an error if the id is absent or the view has another type. The
    // description string names the field in that error.
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.ivLevel, "field 'ivLevel'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tvFollow, "field 'tvFollow'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tvFans, "field 'tvFans'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
    target.tvPersonalData = Utils.findRequiredViewAsType(source, R.id.tvPersonalData, "field 'tvPersonalData'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.ivOrganization = Utils.findRequiredViewAsType(source, R.id.ivOrganization, "field 'ivOrganization'", ImageView.class);
    // Click-only views are looked up without a cast, and the string names the handler method in
    // the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.rlUserInfo, "method 'onViewClicked'");
    rlUserInfoView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being debounced, so a quick double tap does not open an activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through so onViewClicked can tell the thirteen sources apart by
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFollow, "method 'onViewClicked'");
    llFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFans, "method 'onViewClicked'");
    llFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWallet, "method 'onViewClicked'");
    llWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPersonalData, "method 'onViewClicked'");
    llPersonalDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLive, "method 'onViewClicked'");
    llLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPartakeLive, "method 'onViewClicked'");
    llPartakeLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMessage, "method 'onViewClicked'");
    llMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llInviteFriends, "method 'onViewClicked'");
    llInviteFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFeedback, "method 'onViewClicked'");
    llFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSetting, "method 'onViewClicked'");
    llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llVideo, "method 'onViewClicked'");
    llVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHelp, "method 'onViewClicked'");
    tvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first because the field is nulled immediately after the check.
    MineFragment target = this.target;
    // A second unbind fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views of a layout that is being
    // discarded; they stay null until a new binding is made.
    target.tvLevel = null;
    target.ivLevel = null;
    target.ivAvatar = null;
    target.tvNickName = null;
    target.tvIntro = null;
    target.tvFollow = null;
    target.tvFans = null;
    target.tvBalance = null;
    target.tvPersonalData = null;
    target.tvMessage = null;
    target.ivOrganization = null;

    // Each listener captured the target, so detaching it stops the views from keeping the fragment
    // reachable through them.
    rlUserInfoView.setOnClickListener(null);
    rlUserInfoView = null;
    llFollowView.setOnClickListener(null);
    llFollowView = null;
    llFansView.setOnClickListener(null);
    llFansView = null;
    llWalletView.setOnClickListener(null);
    llWalletView = null;
    llPersonalDataView.setOnClickListener(null);
    llPersonalDataView = null;
    llLiveView.setOnClickListener(null);
    llLiveView = null;
    llPartakeLiveView.setOnClickListener(null);
    llPartakeLiveView = null;
    llMessageView.setOnClickListener(null);
    llMessageView = null;
    llInviteFriendsView.setOnClickListener(null);
    llInviteFriendsView = null;
    llFeedbackView.setOnClickListener(null);
    llFeedbackView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;
    llVideoView.setOnClickListener(null);
    llVideoView = null;
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
  }
}
