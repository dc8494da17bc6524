/*
 * Searches experts by keyword and pages the results. The keyboard's search action starts a fresh
 * query at offset 0, and the list's load-more callback fetches later pages. Each request reads the
 * field's trimmed text again. offset is the number of rows already shown and total is the server's
 * count, and the two are compared to stop paging. Nothing is requested when the screen opens, so
 * the list stays empty until the first search.
 */
package com.fentano.doctorsay.activity.expert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentano.base.utils.InputUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.expert.ExpertAdapter;
import com.fentano.doctorsay.base.BaseActivity;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.domain.User;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;

/**
 * @category 搜索专家
 */
public class ExpertSearchActivity extends BaseActivity<ExpertSearchActivity> {

    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.rvSearch)
    RecyclerView rvSearch;

    private ExpertAdapter mExpertAdapter;
    private int offset;
    private int total;

    public static void goActivity(Context context) {
        Intent intent = new Intent(context, ExpertSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_expert_search;
    }

    @Override
    protected void initView() {
        etSearch.setHint("搜索专家");
        // Only the search IME action is consumed; returning false for any other action leaves it
        // to the field's default handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputUtil.hideSoftInput(etSearch);
                getExpert(false);
                return true;
            }
            return false;
        });

        mExpertAdapter = new ExpertAdapter(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rvSearch, new LinearLayoutManager(mContext), mExpertAdapter, view, () -> {
            // 加载更多
            if (mExpertAdapter.getData().size() >= total) {
                mExpertAdapter.loadMoreEnd(true);
            } else {
                getExpert(true);
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void getExpert(final boolean more) {
        if (more) {
            offset = mExpertAdapter.getData().size();
        } else {
            offset = 0;
        }

        // The text is read again for every page, so editing the field between pages changes the
        // query for later pages, and an empty string is still sent.
        String keyword = etSearch.getText().toString().trim();

        // The tag id is null, so only the keyword filters the results.
        HttpManager.getInstance().getExpert(null, keyword, offset, new BaseObserver.CallBack<TotalList<User>>() {
            @Override
            public void onSuccess(TotalList<User> data) {
                // A null response is ignored, leaving the list and total unchanged.
                if (data != null) {
                    total = data.getTotalCount();
                    AdapterUtil.data(mExpertAdapter, data.getObjects(), more);
                }
            }

            @Override
            public void onError(int code, String msg) {
                MyUtil.httpFailure(mActivity, code, msg);
                // A failed first search only reports the error; a failed next page also puts load
                // more into its failed state.
                if (more) {
                    mExpertAdapter.loadMoreFail();
                }
            }
        });
    }

    @OnClick(R.id.tvCancel)
    public void onViewClicked(View view) {
        // Only tvCancel is bound to this method, so clicks reach only the cancel case, which
        // closes the screen.
        switch (view.getId()) {
            case R.id.tvCancel:
                finish();
                break;
            default:
                break;
        }

    }
}
