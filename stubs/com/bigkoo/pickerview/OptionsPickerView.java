// Replacement of Android-PickerView's OptionsPickerView (com.bigkoo.pickerview, not served): written from the app's calls.
package com.bigkoo.pickerview;

import android.content.Context;

/**
 * Only its type and show() are used by the app (a field of AddBankActivity that is never made).
 */
public class OptionsPickerView<T> extends BasePickerView {

    protected OptionsPickerView(Context context) {
        super(context);
    }
}
