/*
 * Binds VideoPlayActivity's layout views into its fields and routes taps on the play, orientation
 * and close buttons to its onViewClicked. The one-argument constructor searches the window's decor
 * view, and the two-argument one searches any root it is given. The three clickable views are kept
 * so unbind can detach their listeners before it drops every reference.
 */
package com.fentano.doctorsay.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  /**
   * Held only so unbind can remove the click listeners.
   */
  private View playClickView;
  private View orientationClickView;
  private View closeClickView;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity activity) {
    // Uses the whole window as the search root, so the activity's content view must already be
    // set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type throws, naming the quoted field.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", TXCloudVideoView.class);
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tvPlayTime, "field 'tvPlayTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tvAllTime = Utils.findRequiredViewAsType(source, R.id.tvAllTime, "field 'tvAllTime'", TextView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ibPlay, "field 'ibPlay' and method 'onViewClicked'");
    target.ibPlay = Utils.castView(view, R.id.ibPlay, "field 'ibPlay'", ImageButton.class);
    playClickView = view;
    // The debouncing listener drops a repeat tap that arrives before the first one has been
    // handled, so a quick double tap doesn't toggle play twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibOrientation, "field 'ibOrientation' and method 'onViewClicked'");
    target.ibOrientation = Utils.castView(view, R.id.ibOrientation, "field 'ibOrientation'", ImageButton.class);
    orientationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibClose, "field 'ibClose' and method 'onViewClicked'");
    target.ibClose = Utils.castView(view, R.id.ibClose, "field 'ibClose'", ImageButton.class);
    closeClickView = view;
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
    VideoPlayActivity target = this.target;
    // unbind may run only once; target is cleared right after this check, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.tvPlayTime = null;
    target.seekBar = null;
    target.tvAllTime = null;
    target.llProgress = null;
    target.ibPlay = null;
    target.ibOrientation = null;
    target.ibClose = null;

    // Removing the listeners drops the anonymous callbacks, which hold a reference to the
    // activity.
    playClickView.setOnClickListener(null);
    playClickView = null;
    orientationClickView.setOnClickListener(null);
    orientationClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
