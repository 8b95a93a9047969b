/*
 * Right-hand list for the find-service screen, mixing two row types from AllFindRightListBean. ONE
 * rows show a single HomeIndexBean. THREE rows show a title and a two-column grid of child service
 * types through FindServiceRightThreeItemAdapter. The image height measured on the last bound ONE
 * row is handed to each grid so that child images match it. A tap on a grid cell passes that
 * cell's typeId to the listener set by setOnChildItemClickLister.
 */
package com.ralbelio.ajjzr.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.data.AllFindRightListBean;
import com.ralbelio.ajjzr.data.FindServiceThreeBean;
import com.ralbelio.ajjzr.data.HomeIndexBean;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.GlideUtils;
import com.ralbelio.ajjzr.utils.ViewSetUtils;

import java.util.List;

/**
 * 添加服务右侧adapter
 */
public class FindServiceRightAdapter extends BaseMultiItemQuickAdapter<AllFindRightListBean, BaseViewHolder> {

    private Context context;
    /**
     * Shared across binds: this holds the image view from the most recently bound ONE row, and
     * singleHeight holds its measured height, read when a later THREE row binds.
     */
    private ImageView img_left;
    private int singleHeight;

    public FindServiceRightAdapter(Context context, List<AllFindRightListBean> data) {
        super(data);
        this.context=context;
        // ONE rows use the same item layout that the child grid adapter is given, which is why
        // their images can share a height.
        addItemType(AllFindRightListBean.ONE, R.layout.item_findservice_right_level_item);
        addItemType(AllFindRightListBean.THREE, R.layout.item_findservice_right);

    }




    @Override
    protected void convert(@NonNull BaseViewHolder helper, final AllFindRightListBean item) {

        switch (helper.getItemViewType()) {
            case AllFindRightListBean.ONE:

                img_left = helper.getView(R.id.img_left);
                TextView tv_left_title = helper.getView(R.id.tv_left_title);
                TextView tv_left_content = helper.getView(R.id.tv_left_content);

                HomeIndexBean homeIndexBeans = item.getHomeIndexBeans();
                GlideUtils.intoDefault(context, Comments.BASE_URL+homeIndexBeans.getFindSquareImg(),img_left);
                tv_left_title.setText(homeIndexBeans.getTypeName());
                tv_left_content.setText(homeIndexBeans.getServedNum());

                break;
            case AllFindRightListBean.THREE:

                // getHeight is 0 until the view has been laid out, so on an early pass
                // singleHeight can stay 0. When no ONE row has been bound yet, the previous
                // singleHeight is kept.
                if (img_left != null) {
                    singleHeight = img_left.getHeight();

                }

                TextView tv_service_title = helper.getView(R.id.tv_service_title);
                RecyclerView recyclerView = helper.getView(R.id.recyclerView_item);

                ViewSetUtils.setWideOrThin(tv_service_title,1.0f);
                FindServiceThreeBean findServiceThreeBeans = item.getFindServiceThreeBeans();
                tv_service_title.setText(findServiceThreeBeans.getPicText());

                final List<FindServiceThreeBean.ServiceTypeListBean> serviceTypeList =
                        findServiceThreeBeans.getServiceTypeList();

                // A new child adapter and grid layout manager are created on every bind of a THREE
                // row, with the height captured at this moment.
                FindServiceRightThreeItemAdapter threeItemAdapter = new
                        FindServiceRightThreeItemAdapter(context, R.layout.item_findservice_right_level_item,
                        serviceTypeList,singleHeight);
                GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(threeItemAdapter);

                //三级条目的点击监听事件
                threeItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                        //把最底层的三级条目的ID传到上层
                        FindServiceThreeBean.ServiceTypeListBean bean = serviceTypeList.get(position);
                        String typeId = bean.getTypeId();
                        // onItemClick has to be set before a cell is tapped.
                        onItemClick.onItemClickListener(typeId);


                    }
                });
                break;
        }


    }

    /**
     * 选中的点击事件
     */
    public interface OnItemClick {
        void onItemClickListener(String typeId);
    }

    /**
     * 最底层条目的typeId
     * @param onItemClick
     */
    public void setOnChildItemClickLister(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
    public OnItemClick onItemClick;


}
