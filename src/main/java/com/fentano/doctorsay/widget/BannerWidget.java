/*
 * Hosts the image carousel. One of three init methods inflates the layout, finds cbBanner and sets
 * it up: the splash variant has no auto-turning and no click handling, and the linear and recycler
 * variants size it from the screen width, turn pages every 3000 ms and open a screen on click.
 * setData then fills the shared lists in place and tells the carousel to refresh. Because cbBanner
 * is null until an init method runs, setData must come after one of them. A click maps the page
 * position back to a Banner and dispatches on its item type.
 */
package com.fentano.doctorsay.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.fentano.base.utils.ConvertUtil;
import com.fentano.base.utils.ScreenUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.activity.live.LiveIntroActivity;
import com.fentano.doctorsay.activity.start.WebActivity;
import com.fentano.doctorsay.activity.talk.TalkDetailActivity;
import com.fentano.doctorsay.activity.video.VideoIntroActivity;
import com.fentano.doctorsay.domain.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播条
 */

public class BannerWidget extends RelativeLayout {

    /**
     * Each init method that takes a context replaces this one, and goActivity uses it to start
     * screens.
     */
    private Context context;
    private ConvenientBanner cbBanner;
    /**
     * The same list instance is handed to setPages, so setData mutates it in place instead of
     * replacing it.
     */
    private List<Banner> bannerList = new ArrayList<>(); // 轮播框数据
    /**
     * Holds the full image URLs in bannerList's order, so the same position names the same Banner
     * in either list.
     */
    private List<String> imageList = new ArrayList<>(); // 轮播的图片地址

    public BannerWidget(Context context) {
        super(context);
        this.context = context;
    }

    public BannerWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BannerWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 初始化轮播
     */
    public void initSplash(ViewPager.OnPageChangeListener listener) {
        // The pages show imageList, which setData fills.
        LayoutInflater.from(context).inflate(R.layout.view_banner, this);

        // Looping is turned off here, but a later setData call with more than one item turns it
        // back on.
        cbBanner = findViewById(R.id.cbBanner);
        cbBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerPage();
            }
        }, imageList)
                .setPageIndicator(new int[]{R.drawable.shape_view_home_index, R.drawable.shape_view_home_index_pre})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(listener);
        cbBanner.setCanLoop(false);
    }

    /**
     * 在线性布局中，初始化轮播条
     */
    public void initInLinear(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_banner, this);
        cbBanner = findViewById(R.id.cbBanner);

        // 横向滑动的高宽是根据屏幕宽度来的
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        // The height is 40% of the screen width, for example 432 px on a 1080 px wide screen. The
        // cast requires the widget to already sit in a LinearLayout with its layout params set, or
        // it fails.
        params.height = (int) (0.4 * ScreenUtil.getScreenWidth());
        setLayoutParams(params);

        cbBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerPage();
            }
        }, imageList)
                .setPageIndicator(new int[]{R.drawable.shape_view_home_index, R.drawable.shape_view_home_index_pre})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        goActivity(position);
                    }
                });

        // Turns pages automatically every 3000 ms.
        cbBanner.startTurning(3000);
    }

    /**
     * 在RecyclerView中，初始化轮播条
     */
    public void initInRecycler(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_banner, this);
        cbBanner = findViewById(R.id.cbBanner);

        // 横向滑动的高宽是根据屏幕宽度来的
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) getLayoutParams();
        // The same 40% rule applies, but here the widget must already have RecyclerView layout
        // params.
        params.height = (int) (0.4 * ScreenUtil.getScreenWidth());
        setLayoutParams(params);

        // 设置下面页码的底部距离
        View loPageTurningPoint = cbBanner.findViewById(R.id.loPageTurningPoint);
        // Lifts the page indicator 5 dp above the bottom edge.
        loPageTurningPoint.setPadding(0, 0, 0, ConvertUtil.dp2px(5));

        // This variant pages bannerList itself, so BannerPage receives Banner objects and builds
        // the URL. The other two variants page the prebuilt imageList strings.
        cbBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerPage();
            }
        }, bannerList)
                .setPageIndicator(new int[]{R.drawable.shape_view_home_index, R.drawable.shape_view_home_index_pre})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        goActivity(position);
                    }
                });

        cbBanner.startTurning(3000);
    }

    /**
     * 设置轮播数据
     */
    public void setData(List<Banner> data) {
        // A null list leaves the current pages untouched. An empty list clears both lists.
        if (data == null) {
            return;
        }
        bannerList.clear();
        bannerList.addAll(data);

        imageList.clear();
        for (Banner banner : bannerList) {
            imageList.add("https://cdn.media.example/" + banner.getImage());
        }
        // Exactly one item hides the indicator and stops looping. Any other count, zero included,
        // shows the indicator and loops.
        if (bannerList.size() == 1) {
            cbBanner.setPointViewVisible(false);
            cbBanner.setCanLoop(false);
        } else {
            cbBanner.setPointViewVisible(true);
            cbBanner.setCanLoop(true);
        }

        // Both lists are already the carousel's own data, so only this refresh is needed.
        cbBanner.notifyDataSetChanged();
    }

    /**
     * 点击轮播跳转页面
     */
    private void goActivity(int position) {
        // The position indexes bannerList, which matches page order in both variants that have
        // clicks.
        Banner banner = bannerList.get(position);
        if (banner == null) {
            return;
        }

        int itemType = banner.getItemType();
        // Types 1 and 2 return here. Any other type not listed in the switch also does nothing.
        if (itemType == 1 || itemType == 2) {
            return;
        }

        switch (itemType) {
            case 3: // 话题
                TalkDetailActivity.goActivity(context, banner.getItemId());
                break;

            case 4: // 直播
                LiveIntroActivity.goActivity(context, banner.getItemId());
                break;

            case 5: // 视频
                VideoIntroActivity.goActivity(context, banner.getItemId());
                break;

            case 20: // 调查问卷
                // The banner's URL is treated as a path and appended to a fixed web prefix.
                WebActivity.goActivity(context, "调查问卷", "https://www.media.example/" + banner.getUrl());
                break;
        }
    }

}
