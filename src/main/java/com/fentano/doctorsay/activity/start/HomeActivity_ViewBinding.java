/*
 * Fills HomeActivity's four tab RadioButtons and the rgTab group from the layout. No click
 * listeners are set here, because HomeActivity handles tab changes through its own listener on
 * rgTab. unbind nulls each field and clears the target first, so a second call throws
 * IllegalStateException.
 */
package com.fentano.doctorsay.activity.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        // The activity window's decor view is the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field description if an id is missing or
        // its view is of another type.
        target.rbMain = Utils.findRequiredViewAsType(source, R.id.rbMain, "field 'rbMain'", RadioButton.class);
        target.rbVideo = Utils.findRequiredViewAsType(source, R.id.rbVideo, "field 'rbVideo'", RadioButton.class);
        // The field rbExpert is bound to the view id rbExport.
        target.rbExpert = Utils.findRequiredViewAsType(source, R.id.rbExport, "field 'rbExpert'", RadioButton.class);
        target.rbMine = Utils.findRequiredViewAsType(source, R.id.rbMine, "field 'rbMine'", RadioButton.class);
        target.rgTab = Utils.findRequiredViewAsType(source, R.id.rgTab, "field 'rgTab'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rbMain = null;
        target.rbVideo = null;
        target.rbExpert = null;
        target.rbMine = null;
        target.rgTab = null;
    }
}
