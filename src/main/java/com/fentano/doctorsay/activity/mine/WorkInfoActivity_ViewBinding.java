/*
 * Binds WorkInfoActivity to its layout. The three edit fields are located by id and assigned to
 * the activity, and the hospital arrow and the save button each forward their clicks to
 * onViewClicked. unbind clears the target, then the three fields, then both listeners.
 */
package com.fentano.doctorsay.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class WorkInfoActivity_ViewBinding implements Unbinder {
    private WorkInfoActivity target;

    private View ivHospitalGoView;
    private View btnSaveView;

    @UiThread
    public WorkInfoActivity_ViewBinding(WorkInfoActivity target) {
        // Uses the activity window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WorkInfoActivity_ViewBinding(final WorkInfoActivity target, View source) {
        this.target = target;

        View view;
        // Throws if an id is missing or its view is not an EditText, so binding fails at once on a
        // layout mismatch.
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
        target.etHospital = Utils.findRequiredViewAsType(source, R.id.etHospital, "field 'etHospital'", EditText.class);
        target.etJobTitle = Utils.findRequiredViewAsType(source, R.id.etJobTitle, "field 'etJobTitle'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ivHospitalGo, "method 'onViewClicked'");
        ivHospitalGoView = view;
        // Debouncing turns a fast double tap on save into one onViewClicked call, so save() is not
        // entered twice in a row from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSave, "method 'onViewClicked'");
        btnSaveView = view;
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
        WorkInfoActivity target = this.target;
        // A second unbind throws, because the first one nulled the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etTitle = null;
        target.etHospital = null;
        target.etJobTitle = null;

        ivHospitalGoView.setOnClickListener(null);
        ivHospitalGoView = null;
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
