package com.fentano.doctorsay.threelibrary;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.List;

/**
 * 列表工具: set-up of the lists (layout manager, adapter, load-more, empty view, header, item
 * clicks) and their pages.
 */
public class AdapterUtil {

    /**
     * The adapter is bound to the list, so it knows its RecyclerView.
     */
    public static void initNormal(RecyclerView rv, RecyclerView.LayoutManager lm, BaseQuickAdapter adapter) {
        rv.setLayoutManager(lm);
        adapter.bindToRecyclerView(rv);
    }

    // 加载更多
    public static void initNormalMore(RecyclerView rv, RecyclerView.LayoutManager lm, BaseQuickAdapter adapter,
                                      BaseQuickAdapter.RequestLoadMoreListener listener) {
        initNormal(rv, lm, adapter);
        adapter.setOnLoadMoreListener(listener, rv);
    }

    // 空布局 + 加载更多: the empty view shows while the list has no items
    public static void initEmptyMore(RecyclerView rv, RecyclerView.LayoutManager lm, BaseQuickAdapter adapter,
                                     View emptyView, BaseQuickAdapter.RequestLoadMoreListener listener) {
        initNormalMore(rv, lm, adapter, listener);
        adapter.setEmptyView(emptyView);
    }

    // 头部 + 加载更多
    public static void initHeaderMore(RecyclerView rv, RecyclerView.LayoutManager lm, BaseQuickAdapter adapter,
                                      View headerView, BaseQuickAdapter.RequestLoadMoreListener listener) {
        initNormalMore(rv, lm, adapter, listener);
        adapter.addHeaderView(headerView);
    }

    // 点击事件: an OnItemClickListener or OnItemChildClickListener on the list
    public static void initClick(RecyclerView rv, RecyclerView.LayoutManager lm, BaseQuickAdapter adapter,
                                 SimpleClickListener listener) {
        initNormal(rv, lm, adapter);
        rv.addOnItemTouchListener(listener);
    }

    /**
     * One page: with more it is appended and the next page can be asked for; otherwise it
     * replaces the list (and paging starts again).
     */
    public static <T> void data(BaseQuickAdapter<T, ?> adapter, List<T> list, boolean more) {
        if (more) {
            if (list != null) {
                adapter.addData(list);
            }
            adapter.loadMoreComplete();
        } else {
            adapter.setNewData(list);
        }
    }

    /**
     * Replaces the data with the list itself: later changes to the list show after a notify.
     */
    public static <T> void dataNew(BaseQuickAdapter<T, ?> adapter, List<T> list) {
        adapter.setNewData(list);
    }

    public static <T> void dataAdd(BaseQuickAdapter<T, ?> adapter, List<T> list) {
        adapter.addData(list);
    }

    /**
     * Goes through the adapter's addData(item), so an adapter's own version of it runs.
     */
    public static <T> void dataAdd(BaseQuickAdapter<T, ?> adapter, T item) {
        adapter.addData(item);
    }

    public static void headView(BaseQuickAdapter adapter, View headerView) {
        adapter.addHeaderView(headerView);
    }
}
