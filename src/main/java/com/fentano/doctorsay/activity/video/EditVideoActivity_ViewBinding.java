/*
 * Binds the views of an EditVideoActivity layout to the activity's fields and sends clicks on
 * three views to its onViewClicked, then undoes all of this in unbind. The constructor looks up
 * each required view by id under the source view. It stores the cover, title and intro views in
 * the activity, and keeps the three clickable views here so unbind can detach their listeners.
 * unbind may run only once.
 */
package com.fentano.doctorsay.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class EditVideoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private EditVideoActivity target;

    /**
     * Kept only so unbind can remove the click listener from this view.
     */
    private View rlCoverView;
    private View llIntroView;
    private View btnCommitView;

    @UiThread
    public EditVideoActivity_ViewBinding(EditVideoActivity target) {
        // Uses the window's decor view as the root, so the ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditVideoActivity_ViewBinding(final EditVideoActivity target, View source) {
        this.target = target;

        View view;
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'", TextView.class);
        // If no view has this id, findRequiredView fails at bind time, and the description string
        // names what the view was needed for in that error.
        view = Utils.findRequiredView(source, R.id.rlCover, "method 'onViewClicked'");
        rlCoverView = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // pending, so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llIntro, "method 'onViewClicked'");
        llIntroView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCommit, "method 'onViewClicked'");
        btnCommitView = view;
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
        EditVideoActivity target = this.target;
        // A second unbind throws here, because the first one cleared target before nulling the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.etTitle = null;
        target.tvIntro = null;

        rlCoverView.setOnClickListener(null);
        rlCoverView = null;
        llIntroView.setOnClickListener(null);
        llIntroView = null;
        btnCommitView.setOnClickListener(null);
        btnCommitView = null;
    }
}
