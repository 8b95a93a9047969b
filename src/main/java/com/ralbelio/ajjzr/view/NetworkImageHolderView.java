/*
 * Banner page holder that inflates item_head_img and loads an image URL into it through
 * GlideUtils. createView must run before UpdateUI, which reuses the ImageView stored there.
 */
package com.ralbelio.ajjzr.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.utils.GlideUtils;

public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;
    private View rootview;

    @Override
    public View createView(Context context) {

        // Inflated with no parent, so the root's XML layout attributes are not applied here.
        rootview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_head_img, null);
        imageView = rootview.findViewById(R.id.sdv_item_head_img);
        return rootview;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        GlideUtils.intoDefault(context,data,imageView);
    }
}
