/*
 * Shows a two-pane service catalogue for one area: top-level categories on the left, the selected
 * category's children on the right, and that category's banner above them. Every list comes from a
 * POST request with an area id and a parent type id, and parent "0" returns the top-level list.
 * The first top-level response uses firstLoaded to chain a request for the children of the first
 * category. mFirstdata (the top-level list) and mFirstPosition (the index of the selected
 * category) are shared by left-pane taps, response handlers and banner clicks; child responses
 * read mFirstdata at mFirstPosition, so the top-level list must already be stored. EventBus events
 * pick a category by id or reload everything for a new area, and taps on children open a web page
 * fragment carrying their type id.
 */
package com.ralbelio.ajjzr.fragments.findservice;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.adapter.FindServiceLeftAdapter;
import com.ralbelio.ajjzr.adapter.FindServiceRightAdapter;
import com.ralbelio.ajjzr.data.AllFindRightListBean;
import com.ralbelio.ajjzr.data.FindServiceThreeBean;
import com.ralbelio.ajjzr.data.HomeIndexBean;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.ajjzr.network.JsonCallback;
import com.ralbelio.ajjzr.network.LzyResponse;
import com.ralbelio.ajjzr.network.OkGoUtils;
import com.ralbelio.ajjzr.network.RequestParam;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.GlideUtils;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.utils.AppUtil;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.widget.TextSpaceView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FIndServiceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder butterKnife;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.title)
    TextSpaceView title;
    @BindView(R.id.recyclerview_left)
    RecyclerView mRecyclerview_left;
    @BindView(R.id.img_top)
    ImageView mImgTop;
    @BindView(R.id.recyclerview_right)
    RecyclerView mRecyclerview_right;
    @BindView(R.id.tv_noService)
    TextView tv_noService;
    /**
     * False until the first top-level response has been handled; set back to false when the area
     * changes, so the chain runs again.
     */
    private boolean firstLoaded;
    /**
     * The right adapter is built on this same instance. Responses clear it and refill it in place,
     * then pass it to setNewData.
     */
    private List<AllFindRightListBean> mAllList=new ArrayList<>();
    private List<HomeIndexBean> mFirstdata;
    private List<FindServiceThreeBean> mThreeData;

    private FindServiceLeftAdapter mFindServiceLeftAdapter;
    private FindServiceRightAdapter mFindServiceRightAdapter;
    /**
     * Stays null until a city event arrives; requests use a fixed default area id until then.
     */
    private String mCityCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setSwipeBackEnable(false);
        setAddToCurrentFragment(false);
    }

    @Override
    public View getContentView() {
        View root= LayoutInflater.from(getContext()).inflate(R.layout.find_service_fragment_layout,null);
         // Views are bound here, while the content view is built, because findViews is empty and
         // initContent needs the fields.
         butterKnife = ButterKnife.bind(this,root);
        return root;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void initHeader() {
        header.setVisibility(View.GONE);

    }

    @Override
    public void initContent() {

        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Adding 0.5 before truncating rounds to the nearest pixel: 24.6 becomes 25. Below
            // KitKat the margin stays 0.
            statusBarHeight = (int) (0.5 + AppUtil.getStatusBarHeight(getContext()));
        }

        try {
            // The title bar gets the action-bar height with a top margin equal to the status bar
            // height, so it sits below the status bar. If this fails, the exception is swallowed
            // and the bar keeps its old layout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.action_bar_height)
            );
            params.setMargins(0, statusBarHeight, 0, 0);

            rl_title.setLayoutParams(params);

        } catch (Exception ex) {
        }
        title.setText("找服务");
        initRecyclerView();
        // The response or error callbacks hide this dialog.
        showWaitDialog();
        // This first response also triggers the load of the first category's children, through
        // firstLoaded.
        getData("0");
    }


    @Override
    public void setListener() {
        mImgTop.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
                switch (view.getId()){
            case R.id.img_top://点击头部图片
                // mFirstdata is only set after the root list has loaded: until then a tap does nothing.
                if (mFirstdata != null) {
                    goWebview(mFirstdata.get(mFirstPosition).getTypeId());
                }
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvents messageEvents) {
        // The tag must be a non-null String, or the cast or equals fails.
        String tag= (String) messageEvents.getTag();
        if(tag.equals("goFindServiceFragment")){
            String typeId= (String) messageEvents.getMessage();
            // Before the root list has loaded there is no category to select: the first one is shown.
            if(!TextUtils.isEmpty(typeId) && mFirstdata != null){
                // The request is sent before mFirstPosition is updated below, so when the response
                // arrives it reads the new index for the banner.
                getData(typeId);
                List<String> typeIds=new ArrayList<>();
                for (int i = 0; i < mFirstdata.size(); i++) {
                    typeIds.add(mFirstdata.get(i).getTypeId());
                }
                // This is the index of the id in the top-level list, which is also its row in the
                // left pane.
                mFirstPosition= typeIds.indexOf(typeId);
                mFindServiceLeftAdapter.setSelectedPosition(mFirstPosition);
            }
        }
       else if(tag.equals("click_city")||tag.equals("city_location_success")){
            // The new area's root list is loaded as the first one was: the lookup list is replaced,
            // and the first category is selected with its children shown.
            mCityCode= (String) messageEvents.getMessage();
            firstLoaded=false;
            mFirstPosition=0;
            mFindServiceLeftAdapter.setSelectedPosition(0);
            getData("0");
        }
    }

    private void initRecyclerView() {
        // The left adapter has no rows until the top-level response calls setData.
        mFindServiceLeftAdapter =new FindServiceLeftAdapter(getContext());
        mRecyclerview_left.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerview_left.setAdapter(mFindServiceLeftAdapter);

        mFindServiceRightAdapter =new FindServiceRightAdapter(getContext(),mAllList);

        // The right pane starts as a two-column grid; getDataThree swaps in a linear layout.
        mRecyclerview_right.setLayoutManager(new GridLayoutManager(getContext(),2));
        mRecyclerview_right.setAdapter(mFindServiceRightAdapter);

        mFindServiceLeftAdapter.setOnItemClickLister(new FindServiceLeftAdapter.OnItemClick() {
            @Override
            public void onItemClickListener(int position) {
                hideWaitDialog();
                // Tapping the category that is already selected does nothing. For example, tapping
                // row 3 while row 0 is selected sets the index to 3 and fetches row 3's children.
                if(mFirstPosition!=position){
                    mFirstPosition=position;
                    HomeIndexBean indexBean = mFirstdata.get(position);
                    String typeId= indexBean.getTypeId();
                    indexBean.getHasChild();
                    String picText = indexBean.getPicText();
                    // These two category names use the three-level endpoint; every other category
                    // uses getData.
                    if(picText.equals("护工")||picText.equals("保洁")){
                        getDataThree(typeId);
                    }else {
                        getData(typeId);
                    }

                }

            }
        });

        mFindServiceRightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AllFindRightListBean allFindRightListBean =(AllFindRightListBean) adapter.getItem(position);
                // Only type-ONE items open a page on a whole-item tap; type-THREE items open one
                // through the child-click callback below.
                if(AllFindRightListBean.ONE==allFindRightListBean.getItemType()) {
                    String typeId = allFindRightListBean.getHomeIndexBeans().getTypeId();
                    goWebview(typeId);
                }
            }
        });

        mFindServiceRightAdapter.setOnChildItemClickLister(new FindServiceRightAdapter.OnItemClick() {
            @Override
            public void onItemClickListener(String typeId) {
                goWebview(typeId);
            }
        });

    }
    private void goWebview(String typeId){
        // The web fragment receives the type id and a fixed target value, and is shown over this
        // page.
        BaseFragment findServiceWebviewFragment = (BaseFragment) FragmentFactory.getInstance().createFragment(FindServiceWebviewFragment.class);
        Bundle bundle=new Bundle();
        bundle.putString("typeId",typeId);
        bundle.putString("target", "atj");
        findServiceWebviewFragment.setArguments(bundle);
        replaceChildContainer(findServiceWebviewFragment,true);
    }

    private void getData(final String typeid) {
        RequestParam param=new RequestParam();
        // When no city code has arrived, a fixed default area id is sent.
        param.putStr("areaId",TextUtils.isEmpty(mCityCode)?"3208":mCityCode);
        param.putStr("typeParentId",typeid);
        OkGoUtils.getInstance().postBean(this, Comments.HOME_INDEXTYPE, param, new JsonCallback<LzyResponse<List<HomeIndexBean>>>() {
            @Override
            public void onSuccess(LzyResponse<List<HomeIndexBean>> homeIndexBeans, boolean fromCache) {
                hideWaitDialog();
                List<HomeIndexBean> data = homeIndexBeans.data;
                // For these two type ids an empty (or missing) result is not reported, and
                // processing continues with an empty list.
                if(typeid.equals("191216140635000008")||typeid.equals("191216145108000022")){
                    tv_noService.setVisibility(View.GONE);
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                }else {
                    if ((data == null || data.size() == 0)) {
                        tv_noService.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        tv_noService.setVisibility(View.GONE);
                    }
                }

                // On the first response the list is stored and the first category's children are
                // requested. With a top-level list [A, B], A's children are requested, then the
                // "0" branch below fills the left pane; the later response for A fills the right
                // pane.
                if (!firstLoaded) {
                    mFirstdata=data;
                    String typeId0=data.get(0).getTypeId();
                    getData(typeId0);
                    firstLoaded=true;
                }
                // The root list fills the left pane and the lookup list behind it. Any other id fills
                // the right pane with type-1 entries.
                if (typeid.equals("0")) {
                    mFirstdata=data;
                    mFindServiceLeftAdapter.setData(data);
                } else {
                    // The banner comes from the selected top-level entry: the base URL with that
                    // entry's image path appended.
                    String findLongImg = mFirstdata.get(mFirstPosition).getFindLongImg();
                    GlideUtils.intoDefault(getContext(), Comments.BASE_URL +findLongImg,mImgTop);

                    // The grid is set again because a three-level response may have left a linear
                    // layout in place.
                    mRecyclerview_right.setLayoutManager(new GridLayoutManager(getContext(), 2));

                    // The list is filled in place, so the adapter and mAllList keep referring to
                    // the same list.
                    mAllList.clear();
                    for (HomeIndexBean homeIndexBean : data) {
                        AllFindRightListBean allFindRightListBean=new AllFindRightListBean(AllFindRightListBean.ONE);
                        allFindRightListBean.setHomeIndexBeans(homeIndexBean);
                        mAllList.add(allFindRightListBean);
                    }
                    mFindServiceRightAdapter.setNewData(mAllList);
                }

            }

            @Override
            public void onError(LzyResponse response) {
                hideWaitDialog();
                // On failure the server's message is shown and both panes keep their current
                // contents.
                ToastShow.toastShort(response.msg);
            }
        });
    }

    /**
     * Index into mFirstdata of the selected top-level category. It starts at 0 and is changed by
     * left-pane taps and EventBus events.
     */
    private int mFirstPosition;
    private void getDataThree(String typeId) {
        RequestParam param=new RequestParam();
        param.putStr("areaId",TextUtils.isEmpty(mCityCode)?"3208":mCityCode);
        param.putStr("typeParentId",typeId);
        OkGoUtils.getInstance().postBean(this, Comments.HOME_INDEXTYPE_THREE, param, new JsonCallback<LzyResponse<List<FindServiceThreeBean>>>() {
            @Override
            public void onSuccess(LzyResponse<List<FindServiceThreeBean>> listLzyResponse, boolean fromCache) {
                hideWaitDialog();
                mThreeData =listLzyResponse.data;
                // A missing list shows as an empty one, as getData does for these categories.
                if (mThreeData == null) {
                    mThreeData = new ArrayList<>();
                }
                String findLongImg = mFirstdata.get(mFirstPosition).getFindLongImg();
                GlideUtils.intoDefault(getContext(), Comments.BASE_URL + findLongImg,mImgTop);
                // Three-level items use one item per row instead of the two-column grid.
                mRecyclerview_right.setLayoutManager(new LinearLayoutManager(getContext()));
                mAllList.clear();
                for (FindServiceThreeBean findServiceThreeBean : mThreeData) {
                    AllFindRightListBean allFindRightListBean=new AllFindRightListBean(AllFindRightListBean.THREE);
                    allFindRightListBean.setFindServiceThreeBeans(findServiceThreeBean);
                    mAllList.add(allFindRightListBean);
                }
                mFindServiceRightAdapter.setNewData(mAllList);
            }

            @Override
            public void onError(LzyResponse response) {
                hideWaitDialog();
                ToastShow.toastShort(response.msg);
            }
        });
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the register call in onCreate; unbind then sets the bound view fields to
        // null.
        EventBus.getDefault().unregister(this);
        butterKnife.unbind();

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
