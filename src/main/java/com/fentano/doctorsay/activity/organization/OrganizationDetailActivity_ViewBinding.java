/*
 * Assigns OrganizationDetailActivity's five view fields from views found by id, and clears them on
 * unbind. Constructing with only the activity searches its window's decor view. unbind may be
 * called once, after which the activity's view fields are null.
 */
package com.fentano.doctorsay.activity.organization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class OrganizationDetailActivity_ViewBinding implements Unbinder {
    private OrganizationDetailActivity target;

    @UiThread
    public OrganizationDetailActivity_ViewBinding(OrganizationDetailActivity target) {
        // The decor view is the root of the activity's whole window, so every bound id is searched
        // there.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrganizationDetailActivity_ViewBinding(OrganizationDetailActivity target, View source) {
        this.target = target;

        // A missing or wrongly typed view throws an exception naming the field here at
        // construction, rather than showing up later as a null access.
        target.ivBgImage = Utils.findRequiredViewAsType(source, R.id.ivBgImage, "field 'ivBgImage'", ImageView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrganizationDetailActivity target = this.target;
        // Guards against a double unbind: the first call nulls target, so a second call finds it
        // null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBgImage = null;
        target.ivImage = null;
        target.tvName = null;
        target.tvIntro = null;
        target.tabLayout = null;
    }
}
