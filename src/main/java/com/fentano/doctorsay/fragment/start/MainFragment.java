/*
 * Builds the home tab: a header with shortcut tiles and a banner, above a paged list of
 * recommended organizations. initView inflates the header and wires each tile to its activity,
 * initData fetches banners and the first organization page, and the header is attached to the
 * adapter only once non-empty banners arrive. Each loaded organization is also stored by id in the
 * shared MyApp.mOrganizationMap. The toolbar icons open a help web page and the message screen.
 */
package com.fentano.doctorsay.fragment.start;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.doctorsay.MyApp;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.caze.CazeActivity;
import com.fentano.doctorsay.activity.live.LiveThemeActivity;
import com.fentano.doctorsay.activity.live.LivesActivity;
import com.fentano.doctorsay.activity.mine.MessageActivity;
import com.fentano.doctorsay.activity.start.WebActivity;
import com.fentano.doctorsay.activity.video.VideoThemeActivity;
import com.fentano.doctorsay.adapter.organization.OrganizationAdapter;
import com.fentano.doctorsay.base.BaseFragment;
import com.fentano.doctorsay.domain.Banner;
import com.fentano.doctorsay.domain.Organization;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.widget.BannerWidget;

import java.util.List;

public class MainFragment extends BaseFragment<MainFragment> {
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;

    private OrganizationAdapter mOrganizationAdapter;

    /**
     * Created once in initView and attached later by getBanner, so the tile listeners are already
     * set when the header appears.
     */
    private View head;
    private BannerWidget bannerWidget;

    private int offset;
    private int total;

    public static MainFragment newFragment() {
        return newInstance(MainFragment.class, new Bundle());
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_talk;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        initCenter("友医说医");

        ivLeft.setImageResource(R.mipmap.nav_help);
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.nav_btn_message);
        ivRight.setVisibility(View.VISIBLE);

        // Inflated without a parent, so the root's layout_ attributes are not applied.
        head = LayoutInflater.from(mActivity).inflate(R.layout.layout_main_header, null);
        bannerWidget = head.findViewById(R.id.cwBanner);

        head.findViewById(R.id.rlLivePreview).setOnClickListener(v -> LivesActivity.goActivity(mActivity));
        head.findViewById(R.id.rlLive).setOnClickListener(v -> LiveThemeActivity.goActivity(mActivity));
        head.findViewById(R.id.rlCase).setOnClickListener(v -> CazeActivity.goActivity(mActivity, "病例分享", ""));
        head.findViewById(R.id.rlOnline).setOnClickListener(v -> CazeActivity.goActivity(mActivity, "科普", ""));
        head.findViewById(R.id.rlBeijingTumour).setOnClickListener(v -> VideoThemeActivity.goActivity(mActivity, "肿瘤专区", "肿瘤"));
        head.findViewById(R.id.rlTianjingHospital).setOnClickListener(v -> VideoThemeActivity.goActivity(mActivity, "骨科专区", "骨科"));
        head.findViewById(R.id.rlTianjingAssociation).setOnClickListener(v -> VideoThemeActivity.goActivity(mActivity, "综合学科", "综合"));
        head.findViewById(R.id.rlHebeiWomenAssociation).setOnClickListener(v -> VideoThemeActivity.goActivity(mActivity, "护理专区", "护理"));

        mOrganizationAdapter = new OrganizationAdapter(mActivity);
        AdapterUtil.initNormalMore(rvContent, new LinearLayoutManager(mContext), mOrganizationAdapter, () -> {
            // Paging stops once the row count reaches the server total; otherwise the next page
            // starts at the current row count.
            if (mOrganizationAdapter.getData().size() >= total) {
                mOrganizationAdapter.loadMoreEnd(true);
            } else {
                getOrganization(true);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getBanner();
        getOrganization(false);
    }

    private void getBanner() {
        HttpManager.getInstance().getBanner(new BaseObserver.CallBack<List<Banner>>() {
            @Override
            public void onSuccess(List<Banner> list) {
                List<Banner> bannerList = MyUtil.processBannerClass(list, 2);
                // The shortcut tiles live in the same header, so an empty banner result hides the
                // tiles as well.
                if (bannerList.size() > 0) {
                    bannerWidget.initInLinear(mActivity);
                    bannerWidget.setData(bannerList);
                    AdapterUtil.headView(mOrganizationAdapter, head);
                }
            }

            @Override
            public void onError(int code, String message) {
                MyUtil.httpFailure(mActivity, code, message);
            }
        });
    }

    private void getOrganization(final boolean isMore) {
        if (isMore) {
            offset = mOrganizationAdapter.getData().size();
        } else {
            // The loading dialog is shown only for a fresh load, and both callbacks dismiss it.
            mActivity.loading.show();
            offset = 0;
        }

        HttpManager.getInstance().getRecommendOrganizationList(offset, new BaseObserver.CallBack<TotalList<Organization>>() {
            @Override
            public void onSuccess(TotalList<Organization> list) {
                mActivity.loading.dismiss();
                if (list != null) {
                    // total is refreshed from every successful page and is used by the load-more
                    // check.
                    total = list.getTotalCount();

                    for (Organization organization : list.getObjects()) {
                        // A later page that repeats an id replaces the earlier map entry.
                        MyApp.mOrganizationMap.put(organization.getId(), organization);
                    }

                    AdapterUtil.data(mOrganizationAdapter, list.getObjects(), isMore);
                }
            }

            @Override
            public void onError(int code, String message) {
                mActivity.loading.dismiss();

                MyUtil.httpFailure(mActivity, code, message);
                // Only a paging failure marks the load-more footer as failed.
                if (isMore) {
                    mOrganizationAdapter.loadMoreFail();
                }
            }
        });
    }

    @OnClick({R.id.ivRight, R.id.ivLeft})
    public void onViewClicked(View view) {
        // Both toolbar icons share this handler, so the clicked view's id picks the action.
        switch (view.getId()) {
            case R.id.ivLeft:
                WebActivity.goActivity(mActivity, "帮助中心", "https://www.helpcenter.example/web/faq/list?lang=zh-CN");
                break;
            case R.id.ivRight:
                MessageActivity.goActivity(mActivity);
                break;
        }
    }
}
