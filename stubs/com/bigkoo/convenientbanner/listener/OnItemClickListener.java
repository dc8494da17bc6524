// Replacement of ConvenientBanner's listener.OnItemClickListener (not served): written from the app's calls.
package com.bigkoo.convenientbanner.listener;

/**
 * A tap on a banner page; position is the index in the data.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
