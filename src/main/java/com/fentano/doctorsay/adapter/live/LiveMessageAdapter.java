/*
 * Shows a live room's chat stream with four row types: text, gift, mute notice and other. The row
 * type comes from the item's view type. Every row first gets a sender label coloured from the
 * name, then its type-specific body. addData appends a message and, unless the user is scrolling,
 * scrolls to the bottom and trims the oldest messages. onScrollStateChanged keeps mScrolling
 * current.
 */
package com.fentano.doctorsay.adapter.live;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentano.base.utils.GlideUtil;
import com.fentano.doctorsay.MyApp;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.domain.LiveMessage;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMessageAdapter extends BaseMultiItemQuickAdapter<LiveMessage, BaseViewHolder>
        implements AbsListView.OnScrollListener {

    private static final int MAX_ITEM_COUNT = 50;// 多少条消息开始回收旧的。

    // 当前滑动监听状态是否是滑动中，滑动中不滑动底部。
    private boolean mScrolling = false;

    private Activity mActivity;

    public LiveMessageAdapter(Activity activity) {
        // Passing null starts the base class with an empty list. The type ids registered below
        // must match the item types that LiveMessage reports.
        super(null);

        mActivity = activity;
        addItemType(1, R.layout.item_live_message_text);
        addItemType(2, R.layout.item_live_message_gift);
        addItemType(3, R.layout.item_live_message_no_speaking);
        addItemType(4, R.layout.item_live_message_other);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveMessage item) {
        TextView tvName = helper.getView(R.id.tvName);
        String nickName = item.getSenderName();
        // Names longer than 20 characters are replaced by a fixed prefix plus a random number from
        // 0 to 99, drawn again on every bind. A full-width colon is then appended.
        nickName = String.format("%s：",
                nickName.length() > 20 ? String.format(Locale.getDefault(), "医友%d", (int) (Math.random() * 100)) : nickName);
        tvName.setText(nickName);
        // The colour is computed from the finished label, colon included.
        tvName.setTextColor(calcNameColor(nickName));

        // Types 1 to 4 match the layouts registered in the constructor; any other type shows only
        // the name.
        switch (helper.getItemViewType()) {
            case 1:
                convertText(helper, item);
                break;
            case 2:
                convertGift(helper, item);
                break;
            case 3:
                convertNoSpeaking(helper, item);
                break;
            case 4:
                convertOther(helper, item);
                break;
            default:
                break;
        }
    }

    private void convertText(BaseViewHolder helper, LiveMessage item) {
        helper.setText(R.id.tvContent, item.getContent());
    }

    private void convertGift(BaseViewHolder helper, LiveMessage item) {
        ImageView ivImage = helper.getView(R.id.ivImage);
        TextView tvNum = helper.getView(R.id.tvNum);

        // If parsing fails, these defaults stay. Because num is read last, a message without num
        // still sets image but keeps a count of 1.
        int num = 1;
        String image = "";
        try {
            JSONObject json = new JSONObject(item.getContent());
            @SuppressWarnings("unused")
            String giftId = json.getString("giftId");
            @SuppressWarnings("unused")
            String name = json.getString("name");
            image = json.getString("image");
            num = json.getInt("num");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Full addresses load as they are; anything else, including the empty default, is treated
        // as a path under the fixed media host.
        if (image.contains("http")) {
            GlideUtil.load(mActivity, image, ivImage);
        } else {
            GlideUtil.load(mActivity, "https://cdn.media-host.example/" + image, ivImage);
        }
        tvNum.setText(String.format(Locale.getDefault(), "x%d", num));
    }

    // 禁言和解除禁言
    private void convertNoSpeaking(BaseViewHolder helper, LiveMessage item) {
        // A content of exactly "1" means muted; any other value, null included, reads as unmuted.
        helper.setText(R.id.tvContent, "1".equals(item.getContent()) ? "禁言" : "解除禁言");
    }

    private void convertOther(BaseViewHolder helper, LiveMessage item) {
        helper.setText(R.id.tvContent, item.getContent());
    }

    @Override
    public void addData(@NonNull LiveMessage data) {
        super.addData(data);
        if (mScrolling) {// 如果当前是滚动状态，则不滚动底部。
            return;
        }
        getRecyclerView().smoothScrollToPosition(getItemCount() - 1);// 消息滚动到底部。
        // Trimming runs only on the non-scrolling path. While the user scrolls, the list can
        // exceed MAX_ITEM_COUNT, and the next message cuts it back.
        clearFinishItem();
    }

    private void clearFinishItem() {
        // Items are removed from the front one at a time, so 53 items lose the three oldest.
        while (getData().size() > MAX_ITEM_COUNT) {
            remove(0);
        }
    }

    private int calcNameColor(String name) {

        if (name == null) {// 传递进来的用户名为空。
            return 0;
        }

        // getBytes uses the platform default charset. The XOR of all bytes, masked to three bits,
        // picks one of eight colours; for example, bytes 0x41 and 0x42 XOR to 0x03, which gives
        // colorSendName3.
        byte[] bytes = name.getBytes();
        byte sum = 0;
        for (byte aByte : bytes) {
            sum ^= aByte;
        }
        sum = (byte) (sum & 0x07);
        switch (sum) {// 这里和直播间无关，和颜色有关系。
            case 0:
                return ContextCompat.getColor(MyApp.getInstance(), R.color.colorSendName);
            case 1:
                return ContextCompat.getColor(MyApp.getInstance(), R.color.colorSendName1);
            case 2:
                return ContextCompat.getColor(MyApp.getInstance(), R.color.colorSendName2);
            case 3:
                return ContextCompat.getColor(MyApp.getInstance(), R.color.colorSendName3);
            case 4:
                return ContextCompat.getColor(MyApp.getInstance(), R.color.colorSendName4);
            case 5:
                return ContextCompat.getColor(MyApp.getInstance(), R.color.colorSendName5);
            case 6:
                return ContextCompat.getColor(MyApp.getInstance(), R.color.colorSendName6);
            case 7:
                return ContextCompat.getColor(MyApp.getInstance(), R.color.colorSendName7);
        }
        // After the mask, sum is always 0 to 7, so this return is never reached, but the method
        // still needs it to compile.
        return ContextCompat.getColor(MyApp.getInstance(), R.color.colorSendName);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Only a finger-driven scroll counts as scrolling; idle, fling and any other state all
        // allow auto-scroll to the bottom.
        switch (scrollState) {
            case SCROLL_STATE_IDLE: // 闲置状态
                mScrolling = false;
                break;
            case SCROLL_STATE_TOUCH_SCROLL: // 滚动中...
                mScrolling = true;
                break;
            case SCROLL_STATE_FLING: // 甩屏，快速滑动后松手 。
                mScrolling = false;
                break;
            default:
                mScrolling = false;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
