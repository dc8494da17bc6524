/*
 * Binds VipCardActivity's list view and routes taps on the pay button to onViewClicked, then
 * undoes both on unbind. The button view is kept only so its click listener can be removed later.
 */
package com.fentano.doctorsay.activity.organization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class VipCardActivity_ViewBinding implements Unbinder {
    private VipCardActivity target;

    private View btnPayView;

    @UiThread
    public VipCardActivity_ViewBinding(VipCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipCardActivity_ViewBinding(VipCardActivity target, View source) {
        this.target = target;

        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btnPay, "method 'onViewClicked'");
        btnPayView = view;
        // The debouncing listener ignores repeat taps that arrive before the first one has
        // finished on the main thread, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvContent = null;

        // Removing the listener drops the button's reference to the activity, which the anonymous
        // listener holds through target.
        btnPayView.setOnClickListener(null);
        btnPayView = null;
    }
}
