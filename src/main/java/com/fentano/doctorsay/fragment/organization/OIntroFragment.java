/*
 * Fragment that shows an organization's description as HTML in a web view. newFragment puts the
 * Organization into the argument bundle, initLayout reads it back, and initData renders its
 * description once.
 */
package com.fentano.doctorsay.fragment.organization;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;

import butterknife.BindView;

import com.fentano.base.view.MyWebView;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseFragment;
import com.fentano.doctorsay.domain.Organization;

import java.nio.charset.StandardCharsets;

/**
 * 一级机构-简介
 */
public class OIntroFragment extends BaseFragment<OIntroFragment>{

    /**
     * Set in initLayout from the arguments; initData reads it, so it must be filled first.
     */
    private Organization mOrganization;
    @BindView(R.id.webView) MyWebView webView;


    /**
     * Wraps the organization as a Serializable under the "organization" key, which initLayout
     * reads back.
     */
    public static OIntroFragment newFragment(Organization organization) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("organization",organization);
        return newInstance(OIntroFragment.class, bundle);
    }
    @Override
    protected int initLayout() {
        mOrganization= (Organization) getArguments().getSerializable("organization");
        return R.layout.fragment_o_intro;
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loads the organization description as HTML, declaring UTF-8 in the MIME type. It goes in
        // base64, so '%' and '#' in it are read as themselves.
        webView.loadData(Base64.encodeToString(String.valueOf(mOrganization.getDesc()).getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING),
                "text/html; charset=UTF-8", "base64");
    }


}
