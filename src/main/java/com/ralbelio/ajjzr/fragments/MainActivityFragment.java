/*
 * Builds the app's main screen: a pager of tab pages and a bottom navigation bar, both built from
 * a tab list read from an asset JSON file. Each tab entry names a fragment class, which is created
 * by reflection, and two drawables, which are looked up by name. Tapping tab 2 or 3 posts a sticky
 * EventBus event. Events with string tags move the pager, open login, hide or show the bar, or
 * clear cookies when the session expires. findViews must run before initContent and setListener,
 * because both use the pager and bar it finds.
 */
package com.ralbelio.ajjzr.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.ajjzr.fragments.my.LoginFragment;
import com.ralbelio.ajjzr.utils.CookieUtils;
import com.ralbelio.ajjzr.utils.GsonUtils;
import com.ralbelio.ajjzr.utils.LoadAssetsJsonUtils;
import com.ralbelio.ajjzr.utils.LoginUtils;
import com.ralbelio.ajjzr.view.BottomNavigationWrapper;
import com.ralbelio.ajjzr.view.NoSlidingViewPager;
import com.ralbelio.base.entity.GroupAppData;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivityFragment extends BaseFragment {
    private static final String TAG = "MainActivityFragment";
    private BroadcastReceiver receiver;
    private BroadcastReceiver connectReceiver;
    private QuickFragmentPageAdapter quickFragmentPageAdapter;
    private BottomNavigationWrapper bottomNavigationLayout;
    private NoSlidingViewPager viewPager;
    private RelativeLayout rl_bot;
    private GroupAppData mHomeData;
    /**
     * Last tab index reported by the bottom bar's select listener; it is only written here.
     */
    private int mPosition;

    private TextView newDotView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setAddToCurrentFragment(false);
        // The registration lasts until onDestroyView, which unregisters, so events arrive only
        // between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
    }

    @Override
    public View getContentView() {
        // A null parent means the layout root is inflated without a container, so its own layout_
        // attributes are not resolved against one.
        return LayoutInflater.from(mContext).inflate(R.layout.fg_main,null);
    }

    @Override
    public void findViews() {
        rl_bot = contentView.findViewById(R.id.rl_bot);
        viewPager = contentView.findViewById(R.id.view_pager);
        bottomNavigationLayout = contentView.findViewById(R.id.bottom_navigation_layout);
        // The pager must be found before it is attached, so this line has to follow both lookups.
        bottomNavigationLayout.attachViewPager(viewPager);

        newDotView = contentView.findViewById(R.id.news_dot);
        // The dot starts hidden, and nothing shown here makes it visible.
        newDotView.setVisibility(View.GONE);

    }

    @Override
    public void initHeader() {
        header.setVisibility(View.GONE);
    }
    @Override
    public void initContent() {

        // Tab order in the asset file fixes each page's index, so the indexes 2 and 3 used below
        // refer to the third and fourth entries.
        String json = LoadAssetsJsonUtils.getJson("json/vito_home_tab_data.json",mContext);
        GroupAppData beans = GsonUtils.gsonToBean(json,GroupAppData.class);

        List<BaseFragment> fragments = new ArrayList<>();
        List<BottomNavigationWrapper.TabEntity> homeTabDataList = new ArrayList<>();
          for (GroupAppData.TabsBean bean : beans.getTabs()) {
            BaseFragment fragment = null;
            try {
                // The named class needs a public no-argument constructor. If loading or creating
                // it fails, the trace is printed and null is still added, so the fragment list
                // keeps one entry per tab and page indexes stay in step with tab indexes.
                fragment = (BaseFragment) Class.forName(bean.getAction().getAFragmentName()).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragments.add(fragment);
            BottomNavigationWrapper.TabEntity tabEntity = new BottomNavigationWrapper.TabEntity();
            tabEntity.setTabName(bean.getTText());
            // Drawables are resolved by name within the app's own package: the normal icon here
            // and the selected icon below.
            tabEntity.setNormalDrawable(ResourceUtils.getResourceID(
                    getActivity().getResources(),
                    bean.getTImgResName_normal(), "drawable",
                    getActivity().getApplication().getPackageName()));
            tabEntity.setSelectedDrawable( ResourceUtils.getResourceID(
                    getActivity().getResources(),
                    bean.getTImgResName(), "drawable",
                    getActivity().getApplication().getPackageName()));
            homeTabDataList.add(tabEntity);
        }
        // A limit equal to the page count keeps every page alive. With 4 tabs the limit is 4, so
        // switching tabs never destroys a page.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The child manager is used because the pages are nested inside this fragment rather than
        // in the activity.
        FragmentManager manager = getChildFragmentManager();
        quickFragmentPageAdapter = new QuickFragmentPageAdapter(manager, fragments);
        viewPager.setAdapter(quickFragmentPageAdapter);
        // Tab entries are passed in the same order as the fragments, so tab i controls page i.
        bottomNavigationLayout.initTabLayout(homeTabDataList);
        bottomNavigationLayout.addTabSelectListener(new BottomNavigationWrapper.ITabSelectedListener() {
            @Override
            public void select(int position) {

                // The events are sticky, so a subscriber that registers later still gets the last
                // one posted. Tab 3 posts "Click_me" and tab 2 posts "Click_Checkorder"; other
                // tabs post nothing.
                MainActivityFragment.this.mPosition = position;
                if(position==3){
                    EventBus.getDefault().postSticky(new MessageEvents("Click_me"));

                }else if(position==2) {
                    EventBus.getDefault().postSticky(new MessageEvents("Click_Checkorder"));
                }
            }
        });
    }

    @Override
    public void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if ((position == 2 || position == 3) && LoginUtils.getInstance().isNotLogin()) {
                    return;
                }
            }
            @Override
            public void onPageSelected(int position) {
                // This keeps the bar's highlight in step when the page changes without a tap, for
                // example through setCurrentItem in onMoonEvent.
                bottomNavigationLayout.setmCurrentPosition(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Delivered on the main thread because every branch touches views. The tag must be a non-null
     * String, or the cast or equals fails. "go_Home" goes to page 0 and "go_checkorder" to page 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvents messageEvents) {
        String tag = (String) messageEvents.getTag();
        if (tag.equals("go_Home")) {
            viewPager.setCurrentItem(0);
        } else if (tag.equals("goFindServiceFragment")) {

            // FIndServiceFragment also handles this tag and selects the requested category within
            // that page.
            viewPager.setCurrentItem(1);
        } else if (tag.equals("go_checkorder")) {
            viewPager.setCurrentItem(2);
        } else if (tag.equals("go_login")) {
            replaceChildContainer(LoginFragment.class,true);
        } else if (tag.equals("hide_bar")) {
            // rl_bot is the container of the bottom bar, so hiding it hides the whole bar. Tags
            // not listed here are ignored.
            rl_bot.setVisibility(View.GONE);
        } else if (tag.equals("show_bar")) {
            rl_bot.setVisibility(View.VISIBLE);
        }else if(tag.equals("session_overdue")){
            CookieUtils.removeAllCookie();
            LoginUtils.getInstance().getTime(0, getContext());
        }
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        // An intent with no action stops here. Other intents also fall through with no effect.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void refreashMainPage() {
        // The adapter is created only in initContent, so a call made before that does nothing.
        if (quickFragmentPageAdapter == null) return;
        // getItem returns the stored instance, so the refresh reaches the page that is currently
        // live and not a fresh copy.
        Fragment currentFragment = quickFragmentPageAdapter.getItem(viewPager.getCurrentItem());
        // The type check also skips a null entry left by a failed reflective creation.
        if (currentFragment instanceof BaseFragment) {
            ((BaseFragment) currentFragment).refreashPage();
        }
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            receiver = null;
        }
        if (connectReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(connectReceiver);
            connectReceiver = null;
        }
        // This pairs with the register call in onAttach.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onBackPressed() {
        //当前fragment的返回键事件拦截
        return true;
    }

    /**
     * Serves a fixed list of fragments in list order. getItem hands back the stored instances and
     * getCount is the list size.
     */
    private static class QuickFragmentPageAdapter<T extends BaseFragment> extends FragmentPagerAdapter {
        private List<T> mList;

        public QuickFragmentPageAdapter(FragmentManager fm, List<T> list) {
            super(fm);
            mList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }
    }
}
