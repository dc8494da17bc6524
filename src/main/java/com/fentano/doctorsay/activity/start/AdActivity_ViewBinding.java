/*
 * Wires AdActivity to its layout by filling ivAD and tvSecond and sending clicks on ivAD and
 * llSkip to onViewClicked. It keeps those two clickable views so that unbind can remove their
 * listeners again. unbind clears the target first, so a second call throws.
 */
package com.fentano.doctorsay.activity.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class AdActivity_ViewBinding implements Unbinder {
    private AdActivity target;

    private View ivADView;
    private View llSkipView;

    @UiThread
    public AdActivity_ViewBinding(AdActivity target) {
        // With no root given, every lookup starts from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdActivity_ViewBinding(final AdActivity target, View source) {
        this.target = target;

        View view;
        // ivAD is both a field and a click source, so one lookup serves both; a missing id fails
        // with the quoted description.
        view = Utils.findRequiredView(source, R.id.ivAD, "field 'ivAD' and method 'onViewClicked'");
        target.ivAD = Utils.castView(view, R.id.ivAD, "field 'ivAD'", ImageView.class);
        ivADView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view, and onViewClicked switches on its id to tell ivAD from
                // llSkip.
                target.onViewClicked(p0);
            }
        });
        target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tvSecond, "field 'tvSecond'", TextView.class);
        // llSkip has no field; only the view is kept, so unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.llSkip, "method 'onViewClicked'");
        llSkipView = view;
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
        AdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAD = null;
        target.tvSecond = null;

        ivADView.setOnClickListener(null);
        ivADView = null;
        llSkipView.setOnClickListener(null);
        llSkipView = null;
    }
}
