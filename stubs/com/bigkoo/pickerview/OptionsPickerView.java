// Replacement of Android-PickerView's OptionsPickerView (com.bigkoo.pickerview, not served): written from the app's calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Picks one of a list: a wheel (NumberPicker) showing each option's text. "确定" calls
 * onOptionsSelect with the picked position (the second and third wheels are not made, so 0) and
 * closes; "取消" closes.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        this.listener = builder.listener;
        wheel = new NumberPicker(context);
        setContentView(wheel, v -> {
            if (listener != null && wheel.getDisplayedValues() != null) {
                listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
            }
        });
    }

    /** The options, shown by their toString(). */
    public void setPicker(List<T> options) {
        String[] texts = new String[options.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(options.get(i));
        }
        wheel.setDisplayedValues(null);
        if (texts.length > 0) {
            wheel.setMinValue(0);
            wheel.setMaxValue(texts.length - 1);
            wheel.setDisplayedValues(texts);
            wheel.setValue(0);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
