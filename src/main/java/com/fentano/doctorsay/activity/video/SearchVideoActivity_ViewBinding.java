/*
 * Binds SearchVideoActivity's search box and two lists to its fields, and sends clicks on the
 * search box and the cancel view to onViewClicked. unbind clears those fields and listeners and
 * may run only once. The search box is both a field and a click target, so it is found once, cast
 * to EditText, and also kept here for unbind.
 */
package com.fentano.doctorsay.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class SearchVideoActivity_ViewBinding implements Unbinder {
    private SearchVideoActivity target;

    private View etSearchView;
    private View tvCancelView;

    @UiThread
    public SearchVideoActivity_ViewBinding(SearchVideoActivity target) {
        // Searches the window's whole decor view for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchVideoActivity_ViewBinding(final SearchVideoActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.etSearch, "field 'etSearch' and method 'onViewClicked'");
        // castView fails at bind time if the view with this id is not an EditText.
        target.etSearch = Utils.castView(view, R.id.etSearch, "field 'etSearch'", EditText.class);
        etSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
        target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rvSearch, "field 'rvSearch'", RecyclerView.class);
        // The cancel view is not stored in the activity; only its listener is bound, and the view
        // is kept here so unbind can remove that listener.
        view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onViewClicked'");
        tvCancelView = view;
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
        SearchVideoActivity target = this.target;
        // A second unbind throws here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.rvContent = null;
        target.rvSearch = null;

        etSearchView.setOnClickListener(null);
        etSearchView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }
}
