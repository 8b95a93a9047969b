// Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner): not served by the Maven registry.
// Makes a new Holder for each banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {

    /** A new Holder (a {@link Holder} of the banner's item type). */
    H createHolder();
}
