/*
 * Wires a CommentActivity to its layout. The constructor finds the required rvContent list and the
 * tvComment view in a source view, stores the list in the activity, and sends debounced taps on
 * tvComment to onViewClicked. unbind clears the list field and the listener, and throws if called
 * a second time.
 */
package com.fentano.doctorsay.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  private View tvCommentView;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvComment, "method 'onViewClicked'");
    // tvComment has no activity field, so this reference is what lets unbind detach its listener.
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;

    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
  }
}
