/*
 * Search screen that lists matching videos in the same two-column grid as CazeActivity but loads
 * nothing until the user submits a query from the keyboard. Submitting reads and trims the text,
 * resets the offset to 0 and fetches the first page; scrolling fetches further pages for the
 * stored query until the adapter size reaches the server's total. Responses are checked against
 * the query they were sent for before setData joins users to videos and hands the page to the
 * adapter helper. The cancel text closes the screen.
 */
package com.fentano.doctorsay.activity.caze;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.base.utils.InputUtil;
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

public class CazeSearchActivity extends BaseActivity<CazeSearchActivity> {

    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.rvSearch)
    RecyclerView rvSearch;

    private Map<String, User> userMap;

    private VideoAdapter videoAdapter;
    /**
     * 0 until the first response, so scrolling before any search ends paging straight away.
     */
    private int total;
    private int offset;
    /**
     * The last submitted query, read both when building a request and when checking its response;
     * only a new search changes it.
     */
    private String searchInfo;


    public static void goActivity(Context context) {
        Intent intent = new Intent(context, CazeSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_caze_search;
    }

    @Override
    protected void initView() {

        // Only the keyboard's search action starts a query; returning true consumes it, while any
        // other action returns false and is left to default handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputUtil.hideSoftInput(etSearch);
                getVideo(false);
                return true;
            }
            return false;
        });

        videoAdapter = new VideoAdapter(mActivity);

        // No empty-state view is attached here, unlike CazeActivity.
        AdapterUtil.initNormalMore(
                rvSearch,
                new GridLayoutManager(mContext, 2),
                videoAdapter,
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
    }

    private void getVideo(boolean more) {
        if (more) {
            offset = videoAdapter.getData().size();
        } else {
            loading.show();
            offset = 0;
        }

        // The text is read when a search is submitted; later pages keep that query, so an edit that
        // is not submitted doesn't mix its rows into the list.
        if (!more) {
            searchInfo = etSearch.getText().toString().trim();
        }
        // Example: page 2 of "cold" is in flight when "flu" is submitted; on arrival requested is
        // "cold" and searchInfo is "flu", so that page is dropped, while a first page is always
        // applied.
        final String requested = searchInfo;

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
                                loading.dismiss();
                                // A null body leaves the list unchanged, and so does a further
                                // page of a query that a new search has replaced.
                                if (videoTotalList != null && (!more || TextUtils.equals(requested, searchInfo))) {
                                    setData(videoTotalList, more);
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                loading.dismiss();
                                MyUtil.httpFailure(mActivity, code, message);
                                // A failed first page leaves whatever rows the previous search
                                // showed.
                                if (more) {
                                    videoAdapter.loadMoreFail();
                                }
                            }
                        }
                );
    }

    private void setData(TotalList<LiveVideo> videoTotalList, boolean more) {
        // Total is stored even when the objects list turns out null.
        total = videoTotalList.getTotalCount();

        List<LiveVideo> liveVideoList = videoTotalList.getObjects();
        List<User> userList = videoTotalList.getUserList();

        if (liveVideoList == null) {
            return;
        }

        // The user map is only ever created, never cleared, so users found for an earlier query
        // can still fill creators for a later one; a repeated id keeps the newest user.
        if (userMap == null) {
            userMap = new HashMap<>();
        }

        if (userList != null) {
            for (User user : userList) {
                userMap.put(user.getId(), user);
            }
        }

        for (LiveVideo liveVideo : liveVideoList) {
            // Videos whose user id has no entry get a null creator.
            liveVideo.setCreator(userMap.get(liveVideo.getUserId()));
        }

        AdapterUtil.data(videoAdapter, liveVideoList, more);
    }

    @OnClick(R.id.tvCancel)
    public void onViewClicked(View view) {
        // Only the cancel view is bound to this handler, so the default branch does nothing.
        switch (view.getId()) {
            case R.id.tvCancel:
                finish();
                break;
            default:
                break;
        }
    }
}
