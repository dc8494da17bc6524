/*
 * Searches live videos by keyword and keeps a history of past keywords across visits. A keyword
 * entered through the keyboard's search action, or by tapping a history item, runs search. search
 * hides the keyboard, swaps the history list for the results list, adds the keyword to history and
 * loads the first page of results. Further pages load by offset until total items are shown.
 * History is read from SPUtil as a JSON list of strings in initData and written back in onStop,
 * and tapping the search box shows it again.
 */
package com.fentano.doctorsay.activity.video;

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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.reflect.TypeToken;
import com.fentano.base.utils.GsonUtil;
import com.fentano.base.utils.InputUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.live.MyLiveAdapter;
import com.fentano.doctorsay.adapter.video.SearchAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.SPUtil;

import java.util.List;

public class SearchVideoActivity extends BaseActivity<SearchVideoActivity> {

    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.rvSearch)
    RecyclerView rvSearch;

    /**
     * The keyword of the latest search; next-page requests and the reply check in
     * getSearchLiveVideo both read it.
     */
    private String keyword;
    private SearchAdapter searchAdapter;
    private MyLiveAdapter myLiveAdapter;
    /**
     * offset is the start index of the page being requested, and total is the result count the
     * server reported for the current keyword.
     */
    private int offset, total;

    public static void goActivity(Context context) {
        Intent intent = new Intent(context, SearchVideoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_search_video;
    }

    @Override
    protected void initView() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false so the text view handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming means leading or trailing spaces never create a separate history
                    // entry.
                    keyword = etSearch.getText().toString().trim();
                    search();
                    return true;
                }
                return false;
            }
        });

        searchAdapter = new SearchAdapter();
        AdapterUtil.initClick(rvSearch, new LinearLayoutManager(mContext), searchAdapter, new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ivDelete:
                        // Removes the history entry at this position; the change is stored by the
                        // next onStop.
                        searchAdapter.delete(position);
                        break;
                    case R.id.tvItem:
                        // The history adapter holds keyword strings, so the tapped item's text
                        // becomes the new keyword and is shown in the box.
                        List<String> data = adapter.getData();
                        String s = data.get(position);
                        etSearch.setText(s);
                        keyword = s;
                        search();
                        break;
                    default:
                        break;
                }
            }
        });

        myLiveAdapter = new MyLiveAdapter(mActivity);
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rvContent, new LinearLayoutManager(mContext), myLiveAdapter, emptyView, new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Once all results are shown, for example 15 of 15, no request is sent and the
                // footer shows the end.
                if (myLiveAdapter.getData().size() >= total) {
                    myLiveAdapter.loadMoreEnd(true);
                } else {
                    getSearchLiveVideo(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        String json = SPUtil.getSearch();
        // Nothing is parsed when no history string was stored.
        if (!TextUtils.isEmpty(json)) {
            List<String> list = GsonUtil.get().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            AdapterUtil.dataNew(searchAdapter, list);
            rvSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        List<String> data = searchAdapter.getData();
        // Saving in onStop keeps the keywords added and deleted during this visit for the next
        // one.
        SPUtil.setSearch(GsonUtil.get().toJson(data));
    }

    @OnClick({R.id.etSearch, R.id.tvCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                finish();
                break;
            case R.id.etSearch:
                // Tapping the box brings the history back over the results without clearing them.
                rvSearch.setVisibility(View.VISIBLE);
                rvContent.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void search() {
        // From here the results list is shown and the history list stays hidden until the search
        // box is tapped again.
        InputUtil.hideSoftInput(etSearch);
        rvSearch.setVisibility(View.GONE);
        rvContent.setVisibility(View.VISIBLE);

        // History is updated before the request, so a keyword is kept even when the search fails.
        keyAddList();
        getSearchLiveVideo(false);
    }

    private void getSearchLiveVideo(final boolean more) {
        if (more) {
            // A next page starts after the results already shown; a new search starts at 0.
            offset = myLiveAdapter.getData().size();
        } else {
            offset = 0;
        }

        // Records the keyword this request was made for, so its reply can be compared with the
        // keyword that is current when the reply arrives. A first-page reply is applied whatever
        // keyword is current.
        final String requested = keyword;
        HttpManager.getInstance().searchLiveVideo(offset, null, null,
                keyword, new BaseObserver.CallBack<TotalList<LiveVideo>>() {
            @Override
            public void onSuccess(TotalList<LiveVideo> totalList) {
                // A further page of a keyword that a new search has replaced is dropped.
                if (totalList != null && (!more || TextUtils.equals(requested, keyword))) {
                    total = totalList.getTotalCount();
                    AdapterUtil.data(myLiveAdapter, totalList.getObjects(), more);
                }
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
                if (more) {
                    // Only a failed next page marks the footer as failed; a failed first page just
                    // reports the error.
                    myLiveAdapter.loadMoreFail();
                }
            }
        });
    }

    private void keyAddList() {
        // An empty keyword, such as one typed as spaces only, is still searched but is not added
        // to history.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        List<String> data = searchAdapter.getData();
        boolean add = true;
        // The linear scan keeps history free of duplicates; an existing entry stays where it is
        // instead of moving to the top.
        for (int i = 0; i < data.size(); i++) {
            String s = data.get(i);
            if (keyword.equals(s)) {
                add = false;
                break;
            }
        }
        if (add) {
            // New keywords go in at index 0, so the newest search is listed first.
            searchAdapter.addData(0, keyword);
        }
    }

}
