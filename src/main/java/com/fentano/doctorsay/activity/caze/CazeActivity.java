/*
 * Shows a two-column grid of videos, optionally filtered by a search string and titled from the
 * launching Intent, and pages through them as the user scrolls. initData requests the first page
 * from offset zero with the loading dialog, and the load-more callback requests later pages from
 * the adapter's current size until that size reaches the server's total. Each response carries
 * users separately from videos, so setData files users in a map kept across pages and attaches
 * each video's creator before handing the page to the adapter helper. The search icon opens the
 * separate search screen.
 */
package com.fentano.doctorsay.activity.caze;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.video.VideoAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CazeActivity extends BaseActivity<CazeActivity> {

    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;

    private Map<String, User> userMap;


    private VideoAdapter videoAdapter;
    /**
     * Total count from the latest response; it is 0 until the first one arrives, so a load-more
     * request before then ends paging at once.
     */
    private int total;
    private int offset;

    private String searchInfo;

    /**
     * Starts the screen with no extras, so title and search both read as null in initView and the
     * request is sent with no search string.
     */
    public static void goActivity(Context context) {
        Intent intent = new Intent(context, CazeActivity.class);
        context.startActivity(intent);
    }

    public static void goActivity(Context context, String title, String search) {
        Intent intent = new Intent(context, CazeActivity.class);
        intent.putExtra("SEARCH", search);
        intent.putExtra("TITLE", title);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_caze;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("TITLE");
        searchInfo = getIntent().getStringExtra("SEARCH");

        initLeftCenter(title);
        ivRight.setImageResource(R.mipmap.nav_search);
        ivRight.setVisibility(View.VISIBLE);
        videoAdapter = new VideoAdapter(mActivity);

        //暂无数据
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);

        // Example: with total 25 and 20 items shown, 20 < 25 so the page from offset 20 is
        // fetched; at 25 of 25 load-more is ended instead.
        AdapterUtil.initEmptyMore(
                rvContent,
                new GridLayoutManager(mContext, 2),
                videoAdapter,
                view,
                () -> {
                    //是否已经加载完毕
                    if (videoAdapter.getData().size() >= total) {
                        videoAdapter.loadMoreEnd(true);
                    } else {
                        getVideo(true);
                    }
                }
        );
    }

    @Override
    protected void initData() {
        getVideo(false);
    }

    private void getVideo(boolean more) {
        // The next page starts right after the items already shown, so the offset equals the
        // adapter size; a fresh load resets it to 0 and is the only case that shows the loading
        // dialog.
        if (more) {
            offset = videoAdapter.getData().size();
        } else {
            mActivity.loading.show();
            offset = 0;
        }

        HttpManager
                .getInstance()
                .getVideo(
                        offset,
                        null,
                        searchInfo,
                        1,
                        null,
                        null,
                        new BaseObserver.CallBack<TotalList<LiveVideo>>() {
                            @Override
                            public void onSuccess(TotalList<LiveVideo> videoTotalList) {
                                // Dismissed on every response, including later pages where it was
                                // never shown.
                                mActivity.loading.dismiss();
                                if (videoTotalList != null) {
                                    setData(videoTotalList, more);
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                mActivity.loading.dismiss();
                                MyUtil.httpFailure(mActivity, code, message);
                                // Only a further page reports failure to the adapter; a failed
                                // first load leaves the adapter untouched.
                                if (more) {
                                    videoAdapter.loadMoreFail();
                                }
                            }
                        }
                );
    }

    private void setData(TotalList<LiveVideo> videoTotalList, boolean more) {
        // Total is stored before the null check, so a response without objects still updates when
        // paging stops.
        total = videoTotalList.getTotalCount();

        List<LiveVideo> liveVideoList = videoTotalList.getObjects();
        List<User> userList = videoTotalList.getUserList();

        if (liveVideoList == null) {
            return;
        }

        // Users from earlier pages stay in the map so later videos by the same user still resolve;
        // a repeated id replaces the older entry.
        if (userMap == null) {
            userMap = new HashMap<>();
        }

        if (userList != null) {
            for (User user : userList) {
                userMap.put(user.getId(), user);
            }
        }

        for (LiveVideo liveVideo : liveVideoList) {
            // A video whose user id appears in no response so far gets a null creator.
            liveVideo.setCreator(userMap.get(liveVideo.getUserId()));
        }

        AdapterUtil.data(videoAdapter, liveVideoList, more);
    }

    @OnClick(R.id.ivRight)
    public void onViewClicked() {
        CazeSearchActivity.goActivity(mActivity);
    }
}
