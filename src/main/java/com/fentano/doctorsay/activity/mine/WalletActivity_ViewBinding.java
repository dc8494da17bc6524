/*
 * Connects WalletActivity to its layout. It looks up the two text views and the three clickable
 * rows by id, stores the text views in the activity's fields and sends every row click to
 * onViewClicked. The row views are kept here so that unbind can detach their listeners. unbind
 * also clears the activity's fields and its own target, which allows one unbind per binding.
 */
package com.fentano.doctorsay.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class WalletActivity_ViewBinding implements Unbinder {
    private WalletActivity target;

    private View llBalanceView;
    private View llPointView;
    private View llVipCardView;

    @UiThread
    public WalletActivity_ViewBinding(WalletActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WalletActivity_ViewBinding(final WalletActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is of another type, so a
        // layout without tvBalance fails here rather than later with a null field.
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
        target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tvPoint, "field 'tvPoint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llBalance, "method 'onViewClicked'");
        llBalanceView = view;
        // ButterKnife's debouncing listener collapses a fast double tap into one onViewClicked
        // call, so a double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llPoint, "method 'onViewClicked'");
        llPointView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llVipCard, "method 'onViewClicked'");
        llVipCardView = view;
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
        WalletActivity target = this.target;
        // A null target means unbind already ran; a second call throws rather than touching
        // cleared fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvBalance = null;
        target.tvPoint = null;

        llBalanceView.setOnClickListener(null);
        llBalanceView = null;
        llPointView.setOnClickListener(null);
        llPointView = null;
        llVipCardView.setOnClickListener(null);
        llVipCardView = null;
    }
}
