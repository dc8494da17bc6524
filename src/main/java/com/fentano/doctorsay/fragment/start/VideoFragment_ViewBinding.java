/*
 * Connects VideoFragment to its layout. It looks up the required views in the source view, stores
 * them in the fragment's fields, and sends clicks on the search icon and the add button to
 * onViewClicked through debouncing listeners. unbind reverses this once, clearing the fields and
 * the listeners, and throws if it is called again.
 */
package com.fentano.doctorsay.fragment.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentano.doctorsay.R;

public class VideoFragment_ViewBinding implements Unbinder {
	private VideoFragment target;

	private View ivRightView;
	private View tvAddView;

	@UiThread
	public VideoFragment_ViewBinding(final VideoFragment target, View source) {
		this.target = target;

		View view;
		// ivRight is both a field and a click target, so it is looked up once and used for both.
		view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onViewClicked'");
		target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
		ivRightView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
		target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
		// tvAdd has no field; it is looked up only so the click listener can be attached.
		view = Utils.findRequiredView(source, R.id.tvAdd, "method 'onViewClicked'");
		tvAddView = view;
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
		VideoFragment target = this.target;
		// Because target is set to null first, a second call fails here and does not clear
		// anything twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivRight = null;
		target.tabLayout = null;
		target.rvContent = null;

		ivRightView.setOnClickListener(null);
		ivRightView = null;
		tvAddView.setOnClickListener(null);
		tvAddView = null;
	}
}
