// Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner): not served by the Maven registry.
// Makes and fills the view of one banner page; ConvenientBanner asks its CBViewHolderCreator for one holder
// per page, calls createView once, then UpdateUI with that page's item.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
