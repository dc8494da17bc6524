/*
 * Looks up the live screen's views by id, stores them in the activity's fields, and sends clicks
 * on twelve image views to the activity's single onViewClicked method. All lookups run in the
 * constructor, so the layout must already be in place when the binder is built. The binder keeps
 * the activity and the twelve clickable views until unbind(), which clears the activity's fields
 * and removes the listeners. unbind() may run only once, and a second call throws.
 */
package com.fentano.doctorsay.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.widget.ExchangeWidget;
import com.fentano.doctorsay.widget.GiftWidget;
import com.fentano.doctorsay.widget.HeartLayout;
import com.fentano.doctorsay.widget.SelectWidget;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind(); unbind() treats null as the sign that the
   * bindings were already cleared.
   */
  private LiveActivity target;

  /**
   * Each field below keeps the clickable view it was bound to, so unbind() can detach that
   * view's listener. The field names are used only inside this class.
   */
  private View ivFlashLightView;

  private View ivCameraView;

  private View ivShutUpView;

  private View ivVoiceView;

  private View ivGiftView;

  private View ivLikeView;

  private View ivShowView;

  private View ivCloseView;

  private View ivMessageView;

  private View ivQRCodeView;

  private View ivPullQRCodeView;

  private View ivCancelMemberView;

  /**
   * Uses the window's decor view as the root, so every bound id must sit somewhere under the
   * activity's window. The activity's content view has to be set before this runs.
   */
  @UiThread
  public LiveActivity_ViewBinding(LiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if its id is missing or the view has the wrong type, and the
   * message names the field. Binding then stops partway: fields and listeners set before the
   * failing id stay in place, and later ones are never assigned.
   */
  @UiThread
  public LiveActivity_ViewBinding(final LiveActivity target, View source) {
    this.target = target;

    // Scratch holder reused for each clickable view. After each block it points to the view just
    // bound.
    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
    target.ivRecordBall = Utils.findRequiredViewAsType(source, R.id.ivRecordBall, "field 'ivRecordBall'", ImageView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", TextView.class);
    target.tvHostName = Utils.findRequiredViewAsType(source, R.id.tvHostName, "field 'tvHostName'", TextView.class);
    target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.tvMemberCount, "field 'tvMemberCount'", TextView.class);
    target.tvHeartCount = Utils.findRequiredViewAsType(source, R.id.tvHeartCount, "field 'tvHeartCount'", TextView.class);
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rvMessage, "field 'rvMessage'", RecyclerView.class);
    target.avRootView = Utils.findRequiredViewAsType(source, R.id.avRootView, "field 'avRootView'", AVRootView.class);
    target.txCloudVideoView = Utils.findRequiredViewAsType(source, R.id.txCloudVideoView, "field 'txCloudVideoView'", TXCloudVideoView.class);
    // The lookup and the cast are two steps so the untyped view can be kept for unbind() while the
    // typed one goes to the activity. The description names both the field and the method, so a
    // lookup error points at both.
    view = Utils.findRequiredView(source, R.id.ivFlashLight, "field 'ivFlashLight' and method 'onViewClicked'");
    target.ivFlashLight = Utils.castView(view, R.id.ivFlashLight, "field 'ivFlashLight'", ImageView.class);
    ivFlashLightView = view;
    // The debouncing listener from the library drops repeated clicks that arrive in quick
    // succession. It forwards the clicked view, and that view is all that tells the shared handler
    // which of the twelve buttons fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Same find, cast, remember and listen sequence as the block above. The remaining clickable
    // blocks repeat it unchanged.
    view = Utils.findRequiredView(source, R.id.ivCamera, "field 'ivCamera' and method 'onViewClicked'");
    target.ivCamera = Utils.castView(view, R.id.ivCamera, "field 'ivCamera'", ImageView.class);
    ivCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShutUp, "field 'ivShutUp' and method 'onViewClicked'");
    target.ivShutUp = Utils.castView(view, R.id.ivShutUp, "field 'ivShutUp'", ImageView.class);
    ivShutUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVoice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGift, "field 'ivGift' and method 'onViewClicked'");
    target.ivGift = Utils.castView(view, R.id.ivGift, "field 'ivGift'", ImageView.class);
    ivGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLike, "field 'ivLike' and method 'onViewClicked'");
    target.ivLike = Utils.castView(view, R.id.ivLike, "field 'ivLike'", ImageView.class);
    ivLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShow, "field 'ivShow' and method 'onViewClicked'");
    target.ivShow = Utils.castView(view, R.id.ivShow, "field 'ivShow'", ImageView.class);
    ivShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Container layouts get no listener, so no view field is kept for them and unbind() only nulls
    // the activity's reference.
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.llMenu, "field 'llMenu'", LinearLayout.class);
    target.llLayoutLiveHeader = Utils.findRequiredViewAsType(source, R.id.llLayoutLiveHeader, "field 'llLayoutLiveHeader'", LinearLayout.class);
    // The close button is bound like the others. Whatever closing it does is decided in
    // onViewClicked, not here.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMessage, "field 'ivMessage' and method 'onViewClicked'");
    target.ivMessage = Utils.castView(view, R.id.ivMessage, "field 'ivMessage'", ImageView.class);
    ivMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Custom widget types are cast directly. A layout entry of another class under these ids makes
    // the constructor throw.
    target.giftWidget = Utils.findRequiredViewAsType(source, R.id.giftWidget, "field 'giftWidget'", GiftWidget.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.llRecord, "field 'llRecord'", LinearLayout.class);
    target.heartLayout = Utils.findRequiredViewAsType(source, R.id.heartLayout, "field 'heartLayout'", HeartLayout.class);
    target.exchangeWidget = Utils.findRequiredViewAsType(source, R.id.exchangeWidget, "field 'exchangeWidget'", ExchangeWidget.class);
    target.selectWidget = Utils.findRequiredViewAsType(source, R.id.selectWidget, "field 'selectWidget'", SelectWidget.class);
    // The two QR code buttons have separate ids and separate listener fields, though both go to
    // the same handler.
    view = Utils.findRequiredView(source, R.id.ivQRCode, "field 'ivQRCode' and method 'onViewClicked'");
    target.ivQRCode = Utils.castView(view, R.id.ivQRCode, "field 'ivQRCode'", ImageView.class);
    ivQRCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPullQRCode, "field 'ivPullQRCode' and method 'onViewClicked'");
    target.ivPullQRCode = Utils.castView(view, R.id.ivPullQRCode, "field 'ivPullQRCode'", ImageView.class);
    ivPullQRCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rvInvite = Utils.findRequiredViewAsType(source, R.id.rvInvite, "field 'rvInvite'", RecyclerView.class);
    // The last clickable binding. Its field is also the last one cleared in unbind().
    view = Utils.findRequiredView(source, R.id.ivCancelMember, "field 'ivCancelMember' and method 'onViewClicked'");
    target.ivCancelMember = Utils.castView(view, R.id.ivCancelMember, "field 'ivCancelMember'", ImageView.class);
    ivCancelMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlInvite = Utils.findRequiredViewAsType(source, R.id.rlInvite, "field 'rlInvite'", RelativeLayout.class);
  }

  /**
   * Clears everything the constructor set. After it returns, the activity's view fields are null
   * and must not be used until a new binder is built.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local and nulls the field before clearing anything else. If a later
    // step throws, the binder still counts as cleared, and another call fails at once instead of
    // repeating the work.
    LiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views, so the views are no longer reachable
    // through the activity.
    target.ivAvatar = null;
    target.ivRecordBall = null;
    target.tvRecordTime = null;
    target.tvHostName = null;
    target.tvMemberCount = null;
    target.tvHeartCount = null;
    target.rvMessage = null;
    target.avRootView = null;
    target.txCloudVideoView = null;
    target.ivFlashLight = null;
    target.ivCamera = null;
    target.ivShutUp = null;
    target.ivVoice = null;
    target.ivGift = null;
    target.ivLike = null;
    target.ivShow = null;
    target.llMenu = null;
    target.llLayoutLiveHeader = null;
    target.ivClose = null;
    target.ivMessage = null;
    target.giftWidget = null;
    target.llRecord = null;
    target.heartLayout = null;
    target.exchangeWidget = null;
    target.selectWidget = null;
    target.ivQRCode = null;
    target.ivPullQRCode = null;
    target.rvInvite = null;
    target.ivCancelMember = null;
    target.rlInvite = null;

    // Each anonymous listener captures the final target parameter. Leaving a listener attached
    // would keep the activity reachable from its view, so every listener is removed before the
    // view field is dropped. If the constructor stopped partway, these fields can still be null
    // when this runs.
    ivFlashLightView.setOnClickListener(null);
    ivFlashLightView = null;
    ivCameraView.setOnClickListener(null);
    ivCameraView = null;
    ivShutUpView.setOnClickListener(null);
    ivShutUpView = null;
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    ivGiftView.setOnClickListener(null);
    ivGiftView = null;
    ivLikeView.setOnClickListener(null);
    ivLikeView = null;
    ivShowView.setOnClickListener(null);
    ivShowView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivMessageView.setOnClickListener(null);
    ivMessageView = null;
    ivQRCodeView.setOnClickListener(null);
    ivQRCodeView = null;
    ivPullQRCodeView.setOnClickListener(null);
    ivPullQRCodeView = null;
    ivCancelMemberView.setOnClickListener(null);
    ivCancelMemberView = null;
  }
}
