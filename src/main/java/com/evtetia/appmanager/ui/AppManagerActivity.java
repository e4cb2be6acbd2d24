/*
 * Shows a screen with a toolbar and three swipeable tabs holding the user-app, system-app and
 * APK-file fragments. The base activity gets the layout from initView and later calls initData,
 * which sets up the toolbar and then the pager. The bound view fields must be filled before
 * initData runs. The adapter's getItem, its getCount and the titles array describe the same three
 * pages and have to stay aligned.
 */
package com.evtetia.appmanager.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.evtetia.appmanager.fragment.ApkManagerFragment;
import com.evtetia.appmanager.fragment.SystemAppManagerFragment;
import com.evtetia.appmanager.fragment.UserAppManagerFragment;
import com.evtetia.util.StatusBarHelper;
import com.evtetia.cleanmaster.R;
import com.evtetia.ui.widget.SlidingTabLayout;
import com.jess.arms.di.component.AppComponent;

public class AppManagerActivity extends com.jess.arms.base.BaseActivity {
    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @Override
    public int initView(Bundle bundle) {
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
        setSupportActionBar(mToolBar);
        // getSupportActionBar returns the action bar installed by the setSupportActionBar call
        // just above, so this order must be kept.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.main_app_manager);
        // The up arrow closes this activity rather than starting a parent screen.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarHelper.setStatusBarColor(this,true, R.color.colorPrimary);
    }

    private void initViewPager(){
        // Title order must match the positions in getItem(int): 0 user apps, 1 system apps, 2 APK files.
        // getPageTitle(int) indexes this array without a bounds check.
        final String[] titles = {getResources().getString(R.string.app_manager_title1),
                getResources().getString(R.string.sys_manager_title1),getResources().getString(R.string.apk_manager_title1)};
        // FragmentPagerAdapter keeps created fragments in the fragment manager, so getItem is
        // called only when a page's fragment does not exist yet.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()){

            @Override
            public Fragment getItem(int position) {
                // Positions outside 0..2 return null; the pager does not ask for them while
                // getCount returns 3.
                return position == 0 ? UserAppManagerFragment.newInstance() :
                        (position == 1 ? SystemAppManagerFragment.newInstance():
                                (position == 2 ? ApkManagerFragment.newInstance() : null));
            }

            @Override
            public int getCount() {
                // Must stay equal to titles.length and to the positions handled in getItem(int).
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

        });
        // With three pages, any limit of 2 or more keeps every page attached, so switching tabs
        // does not destroy a page's view.
        mViewPager.setOffscreenPageLimit(3);
        // The pager already has its adapter here, so the tab strip is attached to a pager whose
        // three pages and titles are set.
        mSlidingTab.setViewPager(mViewPager);
    }

}
