/*
 * Two-page onboarding shown before login: a SimpleGuideBanner scrolls through two guide images
 * with its header hidden and its indicator dots made transparent. Three paths leave the guide: the
 * skip button, the end of the banner's countdown, or a tap on the second image. All three go
 * through openLogin, which swaps LoginFragment into the activity's main_container and clears the
 * first-login flag in LoginInfo.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.transform.DepthTransformer;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.utils.LoginInfo;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.ui.widget.banner.SimpleGuideBanner;

import java.util.ArrayList;

public class GuideFragment extends BaseFragment {

    SimpleGuideBanner sgb;
    private Fragment newFragment;
    private FragmentTransaction transaction;


    /**
     * List order is page order, so position 0 is yindaoye1 and position 1 is yindaoye2, the last
     * page.
     */
    public static ArrayList<Integer> getUserGuides() {
        ArrayList<Integer> drawables = new ArrayList<>();
        drawables.add(R.drawable.yindaoye1);
        drawables.add(R.drawable.yindaoye2);
        return drawables;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAddToCurrentFragment(false);
    }


    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_guide, null);
    }

    @Override
    public void findViews() {
        sgb = contentView.findViewById(R.id.sgb);
    }

    @Override
    public void initHeader() {
        // The header is hidden so the guide images fill the page.
        header.setVisibility(View.GONE);
    }

    @Override
    public void initContent() {
        setWindowBackgound();
        contentView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_bg_color));

        // Size, gap and corner radius are set, but both colours are transparent, so the dots take
        // up space without showing.
        sgb
                .setIndicatorWidth(6)//指示器宽高
                .setIndicatorHeight(6)
                .setIndicatorGap(12)//指示器间隙
                .setIndicatorCornerRadius(3.5f)//指示器圆角半径
                .setSelectAnimClass(ZoomInEnter.class)//选中的动画
                .setTransformerClass(DepthTransformer.class)//翻页特效
                .barPadding(0, 10, 0, 10)
                .setIndicatorUnselectColor(ContextCompat.getColor(mContext,android.R.color.transparent))
                .setIndicatorSelectColor(ContextCompat.getColor(mContext, android.R.color.transparent))
                .setSource(getUserGuides())//数据源
                .startScroll();//开始轮播

        // Skipping and the end of the countdown lead to the same place, the login screen.
        sgb.setOnJumpClickL(new SimpleGuideBanner.OnJumpClickL() {
            @Override
            public void onJumpClick() {
                openLogin();
            }

            @Override
            public void onCountDownEnd() {
                openLogin();
            }
        });
        sgb.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                // Only a tap on the last page opens login; taps on the first page do nothing.
                if (position == 1) {
                    openLogin();
                }
            }
        });
    }

    private synchronized void openLogin() {
        replaceContentView();
    }

    @Override
    public void setListener() {
    }


    private void replaceContentView() {
        // The replace targets the activity's main_container through the activity's fragment
        // manager rather than a child container, so LoginFragment takes this fragment's place.
        newFragment = FragmentFactory.getInstance().createFragment(LoginFragment.class);
        //获取管理器
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        //开启事务 添加要跳转的Fragment
        transaction.replace(R.id.main_container, newFragment);
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, at the cost of the change not being kept if that state is restored.
        transaction.commitAllowingStateLoss();
        // Cleared on every way out of the guide, because all three callbacks end here.
        LoginInfo.getInstance().setLoginFirst(false);

    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
