package com.fentano.doctorsay.threelibrary;

import static com.fentano.doctorsay.ServerCalls.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.expert.ExpertAdapter;
import com.fentano.doctorsay.adapter.live.LiveMessageAdapter;
import com.fentano.doctorsay.adapter.mine.HospitalAdapter;
import com.fentano.doctorsay.adapter.video.SearchAdapter;
import com.fentano.doctorsay.domain.Hospital;
import com.fentano.doctorsay.domain.LiveMessage;
import com.fentano.doctorsay.domain.User;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list rules the app's paged lists and click lists rest on, through AdapterUtil and the app's
 * own adapters (the list replacement in stubs/ underneath).
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterUtilTest {

    private Activity activity;
    private RecyclerView rv;

    private RecyclerView list() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rv = new RecyclerView(activity);
        activity.setContentView(rv);
        return rv;
    }

    private void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private void scrollToEnd() {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle();
    }

    private static List<Hospital> hospitals(int from, int count) {
        List<Hospital> list = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            list.add(new Gson().fromJson("{\"id\":\"h" + i + "\",\"name\":\"医院" + i + "\"}", Hospital.class));
        }
        return list;
    }

    /** A page list (like SelectHospitalActivity): empty view, pages, load-more, end of paging. */
    @Test
    public void pagedListAsksForEachPageOnceAndStopsAtTheEnd() {
        list();
        HospitalAdapter adapter = new HospitalAdapter();
        int[] requests = {0};
        View empty = LayoutInflater.from(activity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rv, new LinearLayoutManager(activity), adapter, empty, () -> requests[0]++);
        settle();
        // no data yet: the empty view shows, nothing is asked for
        assertEquals(1, rv.getChildCount());
        assertTrue(empty.isShown());
        assertEquals(0, requests[0]);

        // first page replaces the list
        AdapterUtil.data(adapter, hospitals(0, 20), false);
        settle();
        assertEquals("医院0", ((TextView) rv.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals(0, requests[0]);
        scrollToEnd();
        assertEquals(1, requests[0]);
        // while the page is loading, showing the end again asks nothing more
        rv.scrollToPosition(0);
        settle();
        scrollToEnd();
        assertEquals(1, requests[0]);

        // next page is appended, and the end asks for the one after
        AdapterUtil.data(adapter, hospitals(20, 20), true);
        settle();
        assertEquals(40, adapter.getData().size());
        assertEquals("医院20", adapter.getItem(20).getName());
        assertNull(adapter.getItem(-1));
        assertNull(adapter.getItem(40));
        scrollToEnd();
        assertEquals(2, requests[0]);

        // all loaded: the load-more row goes and no more pages are asked for
        adapter.loadMoreEnd(true);
        settle();
        assertEquals(40, adapter.getItemCount());
        scrollToEnd();
        assertEquals(2, requests[0]);

        // a new first page (e.g. another search) starts paging again
        AdapterUtil.data(adapter, hospitals(0, 20), false);
        settle();
        assertEquals(20, adapter.getData().size());
        scrollToEnd();
        assertEquals(3, requests[0]);

        // tapping a row ticks it (VISIBLE); the other rows keep the tick's room (INVISIBLE)
        rv.scrollToPosition(0);
        settle();
        rv.getChildAt(1).performClick();
        settle();
        assertEquals("h1", adapter.getSelectHospital().getId());
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.ivSelect).getVisibility());
        assertEquals(View.INVISIBLE, rv.getChildAt(0).findViewById(R.id.ivSelect).getVisibility());
    }

    /** The search history (SearchVideoActivity): a tap on the text selects, on the cross deletes. */
    @Test
    public void tapOnAChildViewIsAChildClickWithTheItemIndex() {
        list();
        SearchAdapter adapter = new SearchAdapter();
        List<String> clicks = new ArrayList<>();
        AdapterUtil.initClick(rv, new LinearLayoutManager(activity), adapter, new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter clickedAdapter, View view, int position) {
                clicks.add((view.getId() == R.id.ivDelete ? "delete " : "select ") + clickedAdapter.getData().get(position));
                if (view.getId() == R.id.ivDelete) {
                    adapter.delete(position);
                }
            }
        });
        AdapterUtil.dataNew(adapter, new ArrayList<>(Arrays.asList("感冒", "发烧", "头痛")));
        settle();

        tap(rv, rv.getChildAt(1).findViewById(R.id.ivDelete));
        settle();
        tap(rv, rv.getChildAt(0).findViewById(R.id.tvItem));
        settle();
        assertEquals(Arrays.asList("delete 发烧", "select 感冒"), clicks);
        assertEquals(Arrays.asList("感冒", "头痛"), adapter.getData());
    }

    /**
     * The expert list (ExpertActivity) shows the live badge only for experts who can go live; the
     * live room's chat (LiveActivity) keeps its last 50 messages.
     */
    @Test
    public void expertBadgeFollowsCanLiveAndLiveChatKeepsFiftyMessages() {
        list();
        ExpertAdapter experts = new ExpertAdapter(activity);
        View empty = LayoutInflater.from(activity).inflate(R.layout.layout_empty, null);
        AdapterUtil.initEmptyMore(rv, new LinearLayoutManager(activity), experts, empty, () -> { });
        AdapterUtil.data(experts, Arrays.asList(
                new Gson().fromJson("{\"id\":\"u1\",\"nickName\":\"张医生\",\"canLive\":true}", User.class),
                new Gson().fromJson("{\"id\":\"u2\",\"nickName\":\"李医生\",\"canLive\":false}", User.class)), false);
        settle();
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.tvLive).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.tvLive).getVisibility());

        list();
        LiveMessageAdapter chat = new LiveMessageAdapter(activity);
        AdapterUtil.initNormal(rv, new LinearLayoutManager(activity), chat);
        for (int i = 1; i <= 60; i++) {
            AdapterUtil.dataAdd(chat, new LiveMessage("观众" + i, "消息" + i, 1));
        }
        settle();
        assertEquals(50, chat.getData().size());
        assertEquals("消息11", chat.getData().get(0).getContent());
        assertEquals("消息60", chat.getData().get(49).getContent());
    }
}
