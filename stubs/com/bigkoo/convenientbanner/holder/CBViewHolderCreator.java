// Replacement of ConvenientBanner's holder.CBViewHolderCreator (not served): written from the app's calls.
package com.bigkoo.convenientbanner.holder;

/**
 * Makes a new Holder for each banner page.
 */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
