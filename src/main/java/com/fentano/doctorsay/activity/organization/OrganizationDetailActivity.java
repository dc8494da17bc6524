/*
 * Shows an organization's avatar, name and intro above four tabs whose content is swapped into one
 * container. The organization comes from an intent extra set by goActivity, and it is handed to
 * each tab's fragment when that fragment is first created. Tab selection drives everything: the
 * listener creates the fragment for the chosen position on first use and reuses it after that.
 */
package com.fentano.doctorsay.activity.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fentano.base.utils.FragmentUtil;
import com.fentano.base.utils.GlideUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Organization;
import com.fentano.doctorsay.fragment.organization.OIntroFragment;
import com.fentano.doctorsay.fragment.organization.OLiveFragment;
import com.fentano.doctorsay.fragment.organization.OMessageFragment;
import com.fentano.doctorsay.fragment.organization.OVideoFragment;

public class OrganizationDetailActivity extends BaseActivity<OrganizationDetailActivity> {

    @BindView(R.id.ivBgImage)
    ImageView ivBgImage;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvIntro)
    TextView tvIntro;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * One field per tab. Each stays null until its tab is first selected, and the same instance is
     * shown again on later selections.
     */
    private OMessageFragment mMessageFragment;
    private OLiveFragment mLiveFragment;
    private OVideoFragment mVideoFragment;
    private OIntroFragment mIntroFragment;

    /**
     * Read in initLayout and dereferenced in initData, so the activity has to be opened with the
     * "organization" extra.
     */
    private Organization mOrganization;

    public static void goActivity(Context context, Organization organization) {
        Intent intent = new Intent(context, OrganizationDetailActivity.class);
        intent.putExtra("organization", organization);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        mOrganization = (Organization) mIntent.getSerializableExtra("organization");
        return R.layout.activity_organization_detail;
    }

    @Override
    protected void initView() {
        initLeftCenter("战略合作");
        // Fragments are created lazily the first time their tab is selected
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions match the order of the addTab calls below, so adding, removing or
                // reordering a tab means changing these cases as well.
                switch (tab.getPosition()) {
                    case 0:
                        if (mMessageFragment == null) {
                            mMessageFragment = OMessageFragment.newFragment(mOrganization);
                        }
                        FragmentUtil.replace(mFragmentManager, mMessageFragment, R.id.flFragment);
                        break;
                    case 1:
                        if (mLiveFragment == null) {
                            mLiveFragment = OLiveFragment.newFragment(mOrganization);
                        }
                        FragmentUtil.replace(mFragmentManager, mLiveFragment, R.id.flFragment);
                        break;
                    case 2:
                        if (mVideoFragment == null) {
                            mVideoFragment = OVideoFragment.newFragment(mOrganization);
                        }
                        FragmentUtil.replace(mFragmentManager, mVideoFragment, R.id.flFragment);
                        break;
                    case 3:
                        if (mIntroFragment == null) {
                            mIntroFragment = OIntroFragment.newFragment(mOrganization);
                        }
                        FragmentUtil.replace(mFragmentManager, mIntroFragment, R.id.flFragment);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // These calls must stay after the listener registration, because the first one triggers
        // the initial selection.
        tabLayout.addTab(tabLayout.newTab().setText("信息"));
        tabLayout.addTab(tabLayout.newTab().setText("直播间"));
        tabLayout.addTab(tabLayout.newTab().setText("视频资料"));
        tabLayout.addTab(tabLayout.newTab().setText("简介"));
    }

    @Override
    protected void initData() {
        // The avatar path is appended to a fixed base URL.
        GlideUtil.load(mContext, "https://cdn.example/" + mOrganization.getAvatar(), ivImage);
        tvName.setText(mOrganization.getName());
        tvIntro.setText(mOrganization.getIntro());
    }


}
