/*
 * Screen with a toolbar and two swipeable tabs, one listing user apps and one listing system apps,
 * each backed by a whitelist fragment. initView returns the layout id, and initData sets up the
 * toolbar and then the pager with its tab strip.
 */
package com.evtetia.whitelist.processwhitelist.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.evtetia.util.StatusBarHelper;
import com.evtetia.cleanmaster.R;
import com.evtetia.ui.widget.SlidingTabLayout;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;

public class ProcessWhiteListActivity extends BaseActivity {


    /**
     * These fields are filled by ProcessWhiteListActivity_ViewBinding from the ids in the
     * annotations.
     */
    @BindView(R.id.toolBar)
    Toolbar mToolBar;

    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTab;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.app_manager_layout;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initToolbar();
        initViewPager();
    }

    private void initToolbar() {
        // Must come first, because getSupportActionBar returns the toolbar's bar only after it is
        // set.
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.setting_white_list_txt);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation arrow closes the screen.
                finish();
            }
        });
        StatusBarHelper.setStatusBarColor(this, true, R.color.colorPrimary);
    }

    private void initViewPager() {
        final String[] titles = new String[]{
                getResources().getString(R.string.app_manager_title1),
                getResources().getString(R.string.sys_manager_title1)};
        // Page 0 is the user app list and page 1 the system app list. With getCount at 2, the
        // pager asks getItem only for those two positions.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return UserAppWhiteListFragment.newInstance();
                } else if (position == 1) {
                    return SystemAppWhiteListFragment.newInstance();
                }
                return null;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(final int position) {
                // Titles follow the same order as getItem.
                return titles[position];
            }
        });
        // A limit equal to the page count keeps both fragments alive, so neither is torn down when
        // switching tabs.
        mViewPager.setOffscreenPageLimit(titles.length);
        mSlidingTab.setViewPager(mViewPager);
    }
}
