/*
 * Searches talks by keyword and lists them in pages with load-more. A search action from the
 * keyboard stores the trimmed keyword and reloads from offset 0. Scrolling to the end asks getTalk
 * for the next page until the list holds total items. The editor listener, the load-more listener
 * and getTalk's callbacks all share keyword, offset and total. initData loads the first page while
 * keyword is still null.
 */
package com.fentano.doctorsay.activity.talk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.talk.TalkAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.Talk;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

public class SearchTalkActivity extends BaseActivity<SearchTalkActivity> {
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    private TalkAdapter talkAdapter;

    public static void goActivity(Context context) {
        Intent intent = new Intent(context, SearchTalkActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_search_talk;
    }

    @Override
    protected void initView() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Other editor actions return false so the editor keeps handling them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Stored before getTalk is called, because getTalk reads the field when it
                    // builds the request.
                    keyword = etSearch.getText().toString().trim();
                    getTalk(false);
                    return true;
                }
                return false;
            }
        });

        talkAdapter = new TalkAdapter(mActivity);
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rvContent, new LinearLayoutManager(mContext), talkAdapter, emptyView,
                new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // total is the count from the last accepted page. With total 25 and 20
                        // items shown, one more page is fetched, and at 25 the footer ends. Before
                        // any response total is 0, so the footer ends at once.
                        if (talkAdapter.getData().size() >= total) {
                            talkAdapter.loadMoreEnd(true);
                        }else {
                            getTalk(true);
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        getTalk(false);
    }

    @OnClick(R.id.tvCancel)
    public void onViewClicked() {
        finish();
    }

    private String keyword;
    private int offset;
    private int total;
    /**
     * With more set, paging continues from the number of items already shown. Otherwise it starts
     * over at 0, and the same flag goes to AdapterUtil.data with the page.
     */
    private void getTalk(final boolean more) {
        if (more) {
            offset = talkAdapter.getData().size();
        }else {
            offset = 0;
        }

        // Captured so a load-more response can be compared with the keyword that is current when
        // it arrives.
        final String requested = keyword;
        HttpManager.getInstance().getTalk(offset, keyword,
                new BaseObserver.CallBack<TotalList<Talk>>() {
                    @Override
                    public void onSuccess(TotalList<Talk> result) {
                        // A null result leaves both the list and total unchanged, and so does a
                        // further page of a keyword that a new search has replaced.
                        if (result != null && (!more || TextUtils.equals(requested, keyword))) {
                            total = result.getTotalCount();
                            AdapterUtil.data(talkAdapter, result.getObjects(), more);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        MyUtil.httpFailure(mActivity, code, message);
                        // Only a load-more failure resets the footer. A failed first page leaves
                        // the list as it was.
                        if (more) {
                            talkAdapter.loadMoreFail();
                        }
                    }
                });
    }
}
