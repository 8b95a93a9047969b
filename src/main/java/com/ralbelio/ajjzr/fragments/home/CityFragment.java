/*
 * Opens the CityPicker as soon as the fragment's content is initialised. The user's choice is sent
 * to the rest of the app as an EventBus "click_city" event carrying the city code and name. The
 * fragment has no view of its own: it only hosts the picker and calls closePage on pick or cancel.
 * When the user asks the picker to locate, a Baidu LocationClient starts, its listener writes
 * mCity and mCityCode, and a Handler polls those fields to feed the result back into the picker.
 * onDestroy stops both the polling and the location client.
 */
package com.ralbelio.ajjzr.fragments.home;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;
import com.zaaach.citypicker.model.LocateState;

import org.greenrobot.eventbus.EventBus;

public class CityFragment extends BaseFragment {

    private CityPicker cityPicker;
    private LocationClient mLocationClient;
    /**
     * Created with the fragment, so the same listener is registered on every LocationClient that
     * getLocationCity builds.
     */
    private MyLocationListener myListener = new MyLocationListener();
    private String mCity;
    private String mCityCode;
    private Handler handler;
    private Runnable mRunable;

    @Override
    public View getContentView() {
        // No content view is supplied; the picker shown in goSelectCity provides the whole UI.
        return null;
    }

    @Override
    public void initHeader() {
        header.setVisibility(View.VISIBLE);
    }

    @Override
    public void initContent() {
        // The arguments carry the home page's current city and code under "mCity" and "mCityCode".
        // Without them both fields stay null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCity = arguments.getString("mCity");
            mCityCode = arguments.getString("mCityCode");
        }
        Log.i(TAG, "onReceiveLocation: mCityCode=" + mCityCode);
        goSelectCity();
    }

    private void goSelectCity() {
        // Reuses the existing picker if initContent runs again.
        if (cityPicker == null) {
            cityPicker = CityPicker.from(this);
        }
        cityPicker.enableAnimation(false).setAnimationStyle(R.style.CustomAnim).setOnPickListener(new OnPickListener() {

            @Override
            public void onPick(int position, City data) {
                // HomepageFragment.onMoonEvent reads the second argument as the code and the third
                // as the name, so this order must match there.
                EventBus.getDefault().post(new MessageEvents("click_city", data.getCode(), data.getName()));
                closePage();
            }

            @Override
            public void onCancel() {
                closePage();
            }

            @Override
            public void onLocate() {
                // The city from the arguments is the home page's, maybe a picked one: wait for the fix.
                mCity = null;
                getLocationCity();
                handler = new Handler();
                // 每秒检查一次，直到定位得到城市
                mRunable = new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(mCity)) {
                            cityPicker.locateComplete(new LocatedCity(mCity, "", mCityCode), LocateState.SUCCESS);
                        } else {
                            handler.postDelayed(this, 1000);
                        }
                    }
                };
                // The first check runs after 100 ms, then every 1000 ms while mCity is still
                // empty. Once a city arrives, locateComplete is called and the runnable stops
                // re-posting itself.
                handler.postDelayed(mRunable, 100);
            }
        }).show();
    }

    /**
     * 获取定位的城市
     */
    private void getLocationCity() {
        // Stops any previous client before replacing it, so two clients never write into the same
        // fields.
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
            // Called by the location SDK; the polling runnable picks these values up on its next
            // tick. A fix with no city leaves mCity empty, and polling goes on.
            mCity = bdLocation.getCity();
            mCityCode = bdLocation.getCityCode();
        }
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending poll so the runnable cannot touch the picker after the fragment is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }
}
