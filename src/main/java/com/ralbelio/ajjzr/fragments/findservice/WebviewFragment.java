/*
 * Reuses the parent's web page setup but loads the apply-settle page with only the status bar
 * height, ignoring the typeId, detPage and target arguments.
 */
package com.ralbelio.ajjzr.fragments.findservice;

import com.ralbelio.ajjzr.utils.Comments;

/**
 * 申请入驻 H5 页面
 */
public class WebviewFragment extends FindServiceWebviewFragment {

    @Override
    protected String getPageUrl(float barh) {
        return Comments.APPLY_SETTLE + "?_barh_=" + barh;
    }
}
