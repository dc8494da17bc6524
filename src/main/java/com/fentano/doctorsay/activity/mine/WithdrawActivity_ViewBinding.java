/*
 * Wires WithdrawActivity to its layout. Seven views are looked up by id and written into the
 * activity's fields. The card-selection row and the confirm button each get a listener that calls
 * onClick with the tapped view. Those two views are kept in fields so that unbind can remove their
 * listeners after clearing the activity's view fields.
 */
package com.fentano.doctorsay.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
    private WithdrawActivity target;

    private View llSelectBankView;
    private View btnSureView;

    @UiThread
    public WithdrawActivity_ViewBinding(WithdrawActivity target) {
        // The one-argument form searches from the window's decor view, so the ids are looked up
        // across the whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view is of another class, so a layout
        // mismatch shows up during binding rather than as null fields later.
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
        target.tvBank = Utils.findRequiredViewAsType(source, R.id.tvBank, "field 'tvBank'", TextView.class);
        target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tvCardName, "field 'tvCardName'", TextView.class);
        target.tvCardNum = Utils.findRequiredViewAsType(source, R.id.tvCardNum, "field 'tvCardNum'", TextView.class);
        target.llBank = Utils.findRequiredViewAsType(source, R.id.llBank, "field 'llBank'", LinearLayout.class);
        target.etCharge = Utils.findRequiredViewAsType(source, R.id.etCharge, "field 'etCharge'", EditText.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llSelectBank, "method 'onClick'");
        llSelectBankView = view;
        // The debouncing listener collapses a fast double tap into one onClick call, so a quick
        // double press on confirm does not start two submissions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSure, "method 'onClick'");
        btnSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawActivity target = this.target;
        // Calling unbind twice throws; target is cleared before the fields, so this binding cannot
        // be used again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivLogo = null;
        target.tvBank = null;
        target.tvCardName = null;
        target.tvCardNum = null;
        target.llBank = null;
        target.etCharge = null;
        target.tvTotal = null;

        llSelectBankView.setOnClickListener(null);
        llSelectBankView = null;
        btnSureView.setOnClickListener(null);
        btnSureView = null;
    }
}
