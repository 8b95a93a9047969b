/*
 * Builds the home screen: a banner carousel of advert images, a four-column grid of top-level
 * service types, and a list of hot service types shown three per row. The data depends on the
 * current city. getLocationCity starts a Baidu location fix, and each fix, or a "click_city" event
 * from CityFragment, sets mCity and mCityCode, updates the location label and calls getTopClasses
 * to reload both lists for that area. While the device is offline, a Handler rechecks the network
 * every second and re-runs location once the connection returns. Grid taps and the two "more"
 * views post EventBus events; other taps open child fragments.
 */
package com.ralbelio.ajjzr.fragments.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.adapter.HomeContentAdapter;
import com.ralbelio.ajjzr.adapter.HomeTopAdapter;
import com.ralbelio.ajjzr.data.HomeHotBean;
import com.ralbelio.ajjzr.data.HomeIndexBean;
import com.ralbelio.ajjzr.data.HomeLooperBean;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.ajjzr.fragments.findservice.FindServiceWebviewFragment;
import com.ralbelio.ajjzr.fragments.findservice.WebviewFragment;
import com.ralbelio.ajjzr.network.JsonCallback;
import com.ralbelio.ajjzr.network.LzyResponse;
import com.ralbelio.ajjzr.network.OkGoUtils;
import com.ralbelio.ajjzr.network.RequestParam;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.DensityUtils;
import com.ralbelio.ajjzr.utils.SettingUtils;
import com.ralbelio.ajjzr.utils.ViewSetUtils;
import com.ralbelio.ajjzr.view.NetworkImageHolderView;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.utils.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomepageFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_Location)
    TextView tv_Location;
    @BindView(R.id.constrainLyout)
    ConvenientBanner convenientBanner;
    @BindView(R.id.img_message)
    ImageView imgMessage;
    @BindView(R.id.img_two_register)
    ImageView imgTwoRegister;
    @BindView(R.id.img_two_shop)
    ImageView imgTwoShop;
    @BindView(R.id.recyclerView_content)
    RecyclerView recyclerViewContent;
    private HomeContentAdapter homeContentAdapter;
    private String mCityCode;
    private String mCity;
    @BindView(R.id.rel_addmore)
    RelativeLayout relAddmore;
    @BindView(R.id.recyclerView_top)
    RecyclerView recyclerViewTop;
    private HomeTopAdapter homeTopAdapter;
    @BindView(R.id.tv_rxtj)
    TextView tv_rxtj;
    @BindView(R.id.tv_addmore)
    TextView tv_addmore;
    @BindView(R.id.tv_more)
    TextView tv_more;
    Unbinder unbinder;
    /**
     * Collects the rows of the current group of three in the hot-content callback. It is replaced
     * with a fresh list on every response.
     */
    private List rowGroup;
    public LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();
    /**
     * Set while the device is offline, so checkNetwork can tell the first check after reconnection
     * from an ordinary online check.
     */
    private boolean isNoNetWork;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册Eventbus
        EventBus.getDefault().register(this);
        setSwipeBackEnable(false);
        setAddToCurrentFragment(false);
        //检查消息通知是否打开
        SettingUtils.checkNotifySetting(getContext());
    }

    @Override
    public View getContentView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.home_fragment_layout, null);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void initHeader() {
        header.setVisibility(View.GONE);
    }

    @Override
    public void findViews() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // The banner auto-scrolls every 3000 ms only while the fragment is resumed; onPause stops
        // it.
        convenientBanner.startTurning(3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }

    @Override
    public void initContent() {

        // Location is requested first because each fix calls getTopClasses again with the real
        // city code.
        getLocationCity();
        ViewSetUtils.setWideOrThin(tv_addmore, 1.0f);
        ViewSetUtils.setWideOrThin(tv_rxtj, 1.0f);

        tv_Location.getBackground().setAlpha(125);//0~255透明度值
        //轮播图
        int width = DensityUtils.getScreenWidth(mContext);
        ViewGroup.LayoutParams lp = convenientBanner.getLayoutParams();
        // The banner height is 0.849 of the screen width, and the top grid is pushed down by
        // 0.7785 of that height so it overlaps the banner's lower part. Example: a width of 1080
        // px gives v = 916.92, a height of 916 and a top margin of (int)(0.7785 × 916.92) = 713,
        // so the grid starts about 203 px above the banner's bottom edge.
        double v = width * 0.849;
        // If any sizing step below throws, the remaining steps are skipped and the views keep the
        // sizes from the layout.
        try {
            lp.height = (int) v;
            convenientBanner.setLayoutParams(lp);
            // The grid gets fresh RelativeLayout params that carry only this width, height and the
            // margins set next.
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = DensityUtils.dppx(mContext, 12.0f);
            int topMargin = (int) (0.7785 * v);
            lp2.setMargins(margin, topMargin, margin, 0);
            recyclerViewTop.setLayoutParams(lp2);
        } catch (Exception e) {

        }
        // getLooper also calls getTopClasses, so the lists first load with whatever city code is
        // set at this point.
        getLooper();

        int[] selectIcons = {R.drawable.shop_point_gray, R.drawable.shop_point_red};
        convenientBanner.setPageIndicator(selectIcons);
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        initRecyclerView();

        // Starts the network check. If the device is online now, it does nothing and no polling
        // begins.
        checkNetwork();
    }

    /**
     * Every message, whatever it holds, runs checkNetwork again; this handler is the one-second
     * timer behind offline polling.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            checkNetwork();
        }
    };

    /**
     * Offline: schedule another check in 1 s and set isNoNetWork. Online after being offline:
     * re-run location (which reloads the lists), clear the flag and drop any queued checks. Online
     * with no earlier offline check: do nothing. Polling therefore ends as soon as the network
     * returns.
     */
    private void checkNetwork() {
        if (!DensityUtils.isNetWorkCheck(getContext())) {//没网
            mHandler.sendEmptyMessageDelayed(0, 1000);
            isNoNetWork = true;
        } else {//有网
            if (isNoNetWork) {//由无网络到有网络刷新页面
                getLocationCity();
                isNoNetWork = false;
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
            }
        }
    }


    private void initRecyclerView() {
        //顶部业务类型
        homeTopAdapter = new HomeTopAdapter(getContext());
        // Four service types per grid row.
        recyclerViewTop.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerViewTop.setAdapter(homeTopAdapter);
        homeTopAdapter.setOnItemClickLister(new HomeTopAdapter.OnItemClick() {
            @Override
            public void onItemClickListener(String typeName) {//跳转至找服务页面
                // The type name travels in the event so its receiver can open the find-service
                // page on that type.
                EventBus.getDefault().post(new MessageEvents("goFindServiceFragment", typeName));
            }
        });
//业务类型详情
        homeContentAdapter = new HomeContentAdapter(getContext());
        recyclerViewContent.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewContent.setAdapter(homeContentAdapter);
        homeContentAdapter.setOnItemClickLister(new HomeContentAdapter.OnItemClick() {
            @Override
            public void onItemClickListener(String typeId, String detPage) {
                // Opens FindServiceWebviewFragment as a child page, passing the tapped item's
                // typeId and detPage plus target "atj".
                BaseFragment fragment = (BaseFragment) FragmentFactory.getInstance().createFragment(FindServiceWebviewFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("typeId", typeId);
                bundle.putString("detPage", detPage);
                bundle.putString("target", "atj");
                fragment.setArguments(bundle);
                replaceChildContainer(fragment, true);
            }
        });
    }


    @Override
    public void setListener() {
        tv_Location.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        relAddmore.setOnClickListener(this);
        imgTwoRegister.setOnClickListener(this);
        imgTwoShop.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_Location:
                BaseFragment fragment1 = (BaseFragment) FragmentFactory.getInstance().createFragment(CityFragment.class);
                Bundle bundle = new Bundle();
                // Passes the current city and code so CityFragment has them; the user's pick comes
                // back through onMoonEvent.
                bundle.putString("mCity", mCity);
                bundle.putString("mCityCode", mCityCode);
                fragment1.setArguments(bundle);
                replaceChildContainer(fragment1, true);
                break;
            case R.id.tv_more:
                //跳转到查找服务页面
                EventBus.getDefault().post(new MessageEvents("goFindServiceFragment"));
                break;
            case R.id.rel_addmore:
                //跳转到查找服务页面
                EventBus.getDefault().post(new MessageEvents("goFindServiceFragment"));
                break;
            case R.id.img_two_register:
                //跳转到申请入驻页面
                replaceChildContainer(WebviewFragment.class, true);
                break;
            case R.id.img_two_shop:
                //我要购物
                replaceChildContainer(AliPayFragment.class, true);
                break;
        }

    }

    //选择城市后刷新页面数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvents event) {
        // Only "click_city" is handled and any other tag is ignored. ThreadMode.MAIN delivers the
        // event on the main thread, so the label can be set directly.
        if (event.getTag().equals("click_city")) {
            // CityFragment posts the code before the name, so getMessage holds the code and
            // getData the name.
            mCityCode = (String) event.getMessage();
            mCity = (String) event.getData();
            tv_Location.setText(mCity);
            // The dialog is closed by the hot-content success or by either request's error.
            showWaitDialog();
            getTopClasses();
        }
    }


    /**
     * Sends two independent requests for the same area. areaId falls back to "3208" when mCityCode
     * is null or empty. The top-types response fills the grid, and the hot-content response is
     * regrouped into rows of three.
     */
    private void getTopClasses() {
//      上半部分顶部业务类型
        final RequestParam requestParam = new RequestParam();
        String areaId = "3208";
        if (!TextUtils.isEmpty(mCityCode)) {
            areaId = mCityCode;
        }
        requestParam.putStr("areaId", areaId);
        requestParam.putStr("typeParentId", "0");
        OkGoUtils.getInstance().postBean(this, Comments.HOME_INDEXTYPE, requestParam, new JsonCallback<LzyResponse<List<HomeIndexBean>>>() {
            @Override
            public void onSuccess(LzyResponse<List<HomeIndexBean>> listLzyResponse, boolean fromCache) {
                homeTopAdapter.setData(listLzyResponse.data);
            }

            @Override
            public void onError(LzyResponse<List<HomeIndexBean>> listLzyResponse) {
                ToastShow.toastShort(listLzyResponse.msg);
                hideWaitDialog();
            }
        });


        //热门业务类型，每三个一组
        final RequestParam requestParamType = new RequestParam();
        requestParamType.putStr("typeId", "");
        requestParamType.putStr("typeName", "");
        requestParamType.putStr("num", "");
        requestParamType.putStr("IsHot", "0");
        requestParamType.putStr("orderSn", "");
        String areaId1 = "3208";
        if (!TextUtils.isEmpty(mCityCode)) {
            areaId1 = mCityCode;
        }
        requestParamType.putStr("areaId", areaId1);
        OkGoUtils.getInstance().postBean(this, Comments.HOME_HOT_CONTENT, requestParamType, new JsonCallback<LzyResponse<HomeHotBean>>() {
            @Override
            public void onSuccess(LzyResponse<HomeHotBean> listLzyResponse, boolean fromCache) {
                // The top-types success does not hide the dialog; this success path or either
                // error path hides it.
                hideWaitDialog();
                List rows = listLzyResponse.data.getRows();
                rowGroup = new ArrayList();
                List arrayList = new ArrayList<>();
                // A new group starts at every index after 0 that is divisible by 3, and the last
                // group is added after the loop. For 7 rows this gives [[0,1,2],[3,4,5],[6]]. An
                // empty response leaves the adapter's previous data unchanged.
                if (rows.size() > 0) {
                    for (int i = 0; i < rows.size(); i++) {
                        if (i > 0 && i % 3 == 0) {
                            arrayList.add(rowGroup);
                            rowGroup = new ArrayList();
                            rowGroup.add(rows.get(i));
                        } else {
                            rowGroup.add(rows.get(i));
                        }
                    }
                    arrayList.add(rowGroup);
                    homeContentAdapter.setData(arrayList);
                }
            }

            @Override
            public void onError(LzyResponse<HomeHotBean> listLzyResponse) {
                ToastShow.toastShort(listLzyResponse.msg);
                hideWaitDialog();
            }
        });
    }


    /**
     * Requests the banner images, then calls getTopClasses without waiting for them; all three
     * requests share the wait dialog shown here.
     */
    private void getLooper() {
        showWaitDialog();
        final RequestParam requestParam = new RequestParam();
        requestParam.putStr("status", "0");
        requestParam.putStr("AD_LOCATION", "1");
        requestParam.putStr("adType", "pic");
        OkGoUtils.getInstance().postBean(this, Comments.HOME_LOOPER, requestParam, new JsonCallback<LzyResponse<HomeLooperBean>>() {
            @Override
            public void onSuccess(LzyResponse<HomeLooperBean> homeLooperBeanLzyResponse, boolean fromCache) {
                List<HomeLooperBean.RowsBean> rows = homeLooperBeanLzyResponse.data.getRows();
                ArrayList<String> strings = new ArrayList<>();
                for (HomeLooperBean.RowsBean rowsBean : rows) {
                    // Each advert path is prefixed with Comments.BASE_URL to build the strings
                    // handed to the banner.
                    strings.add(Comments.BASE_URL + rowsBean.getAdPic());
                }
                // Each banner page gets its own NetworkImageHolderView to render one of these
                // strings.
                convenientBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, strings);


            }

            @Override
            public void onError(LzyResponse<HomeLooperBean> homeLooperBeanLzyResponse) {
                hideWaitDialog();
                ToastShow.toastShort(homeLooperBeanLzyResponse.msg);

            }
        });
        getTopClasses();
    }

    /**
     * 获取定位的城市
     */
    private void getLocationCity() {
        // Stops the previous client before creating a new one, because checkNetwork calls this
        // again after a reconnection.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getContext());
        mLocationClient.registerLocationListener(myListener); // 百度定位服务注册监听器
        // 通过配置对象，设置百度定位服务是否需要地址信息
        LocationClientOption mOption = new LocationClientOption();
        mOption.setIsNeedAddress(true);// 需要地址信息
        mOption.setNeedNewVersionRgc(true);// 需要最新版本的地址信息
        mLocationClient.setLocOption(mOption); // 将配置对象，添加到客户端中
        mLocationClient.start();
    }

    public class MyLocationListener extends BDAbstractLocationListener {

        // 定位服务每请求一次之后，会调用一次该接口，并且将返回的接口封装成BDLocation对象
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Every fix replaces the city, updates the label, reloads both lists, and posts a
            // sticky "city_location_success" event with the code. A sticky event also reaches
            // subscribers that register later.
            mCity = bdLocation.getCity();
            mCityCode = bdLocation.getCityCode();
            tv_Location.setText(mCity);
            showWaitDialog();
            getTopClasses();
            EventBus.getDefault().postSticky(new MessageEvents("city_location_success", mCityCode));
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds the views, stops location and offline polling, cancels requests tagged with this
        // fragment and unregisters from EventBus, so no callback reaches the destroyed fragment.
        super.onDestroy();
        unbinder.unbind();
        mLocationClient.stop();
        mHandler.removeCallbacksAndMessages(null);
        OkGoUtils.getInstance().cancelRequest(this);
        EventBus.getDefault().unregister(this);
    }

}
