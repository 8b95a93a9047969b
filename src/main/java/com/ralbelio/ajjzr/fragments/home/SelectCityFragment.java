/*
 * Inflates a layout with a single RecyclerView, binds it with ButterKnife and sets the header
 * title to "选择城市"; the other lifecycle hooks are empty. The binding made in getContentView is
 * released in onDestroyView, so recyclerView is valid only between those two calls.
 */
package com.ralbelio.ajjzr.fragments.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbelio.ajjzr.R;
import com.ralbelio.base.ui.fragments.BaseFragment;

public class SelectCityFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;

    @Override
    public View getContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.selector_city_fragment_layout, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initHeader() {
        header.setTitle("选择城市");
    }

    @Override
    public void findViews() {

    }

    @Override
    public void initContent() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in getContentView.
        unbinder.unbind();
    }
}
