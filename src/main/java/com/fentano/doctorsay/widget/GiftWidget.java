/*
 * Provides the panel for sending gifts during a live video. initGiftList stores the live and the
 * listener, sets up a horizontal gift list and loads the gifts from the server. Tapping a gift
 * hides the panel and asks for a count. A valid count sends the gift request for that live. The
 * outcome reaches the host through SendGiftListener as a JSON description on success, or as
 * failure for one specific server error code.
 */
package com.fentano.doctorsay.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fentano.base.utils.GsonUtil;
import com.fentano.base.utils.ToastUtil;
import com.fentano.doctorsay.R;
import com.fentano.doctorsay.adapter.live.GiftAdapter;
import com.fentano.doctorsay.domain.Gift;
import com.fentano.doctorsay.domain.HttpError;
import com.fentano.doctorsay.domain.LiveVideo;
import com.fentano.doctorsay.domain.TotalList;
import com.fentano.doctorsay.http.BaseObserver;
import com.fentano.doctorsay.http.HttpManager;
import com.fentano.doctorsay.threelibrary.AdapterUtil;
import com.fentano.doctorsay.utils.MyUtil;
import com.fentano.doctorsay.utils.ViewUtil;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打赏礼物窗口
 */

public class GiftWidget extends LinearLayout {

    private Context context;
    private RecyclerView rvGift;
    private GiftAdapter giftAdapter;

    private SendGiftListener sendGiftListener;
    /**
     * sendGift dereferences both mLive and sendGiftListener, so initGiftList must run before any
     * gift is tapped.
     */
    private LiveVideo mLive;

    public GiftWidget(Context context) {
        super(context);
        init(context);
    }

    public GiftWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_live_gift_widget, this);
        rvGift = findViewById(R.id.rvGift);

        findViewById(R.id.vEmpty).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化打赏礼物列表
     */
    public void initGiftList(LiveVideo liveVideo, SendGiftListener sendGiftListener) {
        this.mLive = liveVideo;
        this.sendGiftListener = sendGiftListener;
        giftAdapter = new GiftAdapter(context);
        // Tapping a list item sends the gift at that position.
        AdapterUtil.initClick(rvGift, new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false),
                giftAdapter, new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Gift gift = giftAdapter.getItem(position);
                        sendGift(gift);
                    }
                });

        // Each call to initGiftList creates a fresh adapter and fetches the gift list again.
        HttpManager.getInstance().getGift(new BaseObserver.CallBack<TotalList<Gift>>() {
            @Override
            public void onSuccess(TotalList<Gift> giftTotalList) {
                AdapterUtil.dataNew(giftAdapter, giftTotalList.getObjects());
            }

            @Override
            public void onError(int statusCode, String error) {
                MyUtil.httpFailure(context, statusCode, error);
            }
        });
    }

    private void sendGift(final Gift gift) {
        // The panel hides before the count prompt appears.
        setVisibility(View.GONE);
        ViewUtil.showGiftNumber(context, new ViewUtil.GiftNumberListener() {
            @Override
            public void number(String number) {
                // An empty count cancels without any message.
                if (TextUtils.isEmpty(number)) {
                    return;
                }

                // A count too big for an int sends nothing, as one below 1 does.
                int giftNum;
                try {
                    giftNum = Integer.parseInt(number);
                } catch (NumberFormatException e) {
                    return;
                }
                if (giftNum < 1) {
                    return;
                }

                // The request carries the live's user id and id, the gift id and the count. The
                // response body is not read.
                HttpManager.getInstance().presentGift(mLive.getUserId(), mLive.getId(), gift.getId(), giftNum, new BaseObserver.CallBack<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) { // 成功
                        try {
                            // The host receives the gift's id, name, image and the count sent. For
                            // example, 3 of a gift yields "num":3.
                            JSONObject object = new JSONObject();
                            object.put("giftId", gift.getId());
                            object.put("name", gift.getName());
                            object.put("image", gift.getImage());
                            object.put("num", giftNum);
                            sendGiftListener.success(object.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int statusCode, String error) {
                        // Any status other than 417 goes straight to the generic failure handling.
                        if (statusCode != 417) {
                            MyUtil.httpFailure(context, statusCode, error);
                            return;
                        }

                        // For 417 the body is parsed as HttpError and its message is toasted. If
                        // parsing yields null, errorCode stays -1 and the generic handling runs.
                        HttpError httpError = GsonUtil.get().fromJson(error, HttpError.class);
                        int errorCode = -1;
                        if (httpError != null) {
                            ToastUtil.showShortToast(httpError.getMessage());
                            errorCode = httpError.getErrorCode();
                        }
                        // Only error code 404 calls the listener's failure. Every other code falls
                        // back to the generic handling.
                        if (errorCode == 404) {
                            sendGiftListener.failure();
                        } else {
                            MyUtil.httpFailure(context, statusCode, error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Implemented by the host to learn the outcome of a gift request.
     */
    public interface SendGiftListener {

        void success(String giftJson);

        void failure(); // 错误码为404时回调
    }

}
