package com.fentano.doctorsay.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentano.doctorsay.R;

/**
 * Base of every fragment; T is the fragment's own class. onCreateView sets the fields below,
 * inflates the layout initLayout returns, binds its views (ButterKnife), then runs initView and
 * initData. The host is a BaseActivity.
 */
public abstract class BaseFragment<T extends Fragment> extends Fragment {
    protected BaseActivity mActivity;
    protected Context mContext;
    /**
     * The arguments (getArguments()).
     */
    protected Bundle mBundle;
    private View mRootView;

    /**
     * A new fragment of clazz with args as its arguments.
     */
    public static <F extends Fragment> F newInstance(Class<F> clazz, Bundle args) {
        try {
            F fragment = clazz.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a public constructor without parameters", e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = (BaseActivity) getActivity();
        mContext = getContext();
        mBundle = getArguments();
        mRootView = inflater.inflate(initLayout(), container, false);
        // not unbound when the view goes: a reply that arrives after a tab switch finds the old
        // views, not null
        ButterKnife.bind(this, mRootView);
        initView(mRootView, savedInstanceState);
        initData(savedInstanceState);
        return mRootView;
    }

    /**
     * Returns the layout. mActivity, mContext and mBundle are already set.
     */
    protected abstract int initLayout();

    protected abstract void initView(View view, @Nullable Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Sets the title of the fragment's title bar (R.id.tvTopTitle).
     */
    protected void initCenter(String title) {
        TextView tvTopTitle = mRootView.findViewById(R.id.tvTopTitle);
        tvTopTitle.setText(title);
    }
}
