package com.evtetia.appmanager.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.j;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.evtetia.appmanager.fragment.ApkManagerFragment;
import com.evtetia.appmanager.fragment.SystemAppManagerFragment;
import com.evtetia.appmanager.fragment.UserAppManagerFragment;
import com.evtetia.util.StatusBarHelper;
import com.evtetia.cleanmaster.R;
import com.evtetia.ui.widget.SlidingTabLayout;

/**
 * Hosts three tabs (user apps, system apps, APK files) in a ViewPager, with a sliding tab strip
 * following it.
 */
public class AppManagerActivity extends com.jess.arms.base.b_2 {
    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @Override
    public int a(Bundle bundle) {
        return R.layout.app_manager_layout;
    }

    @Override
    public void a(com.jess.arms.a.a.a_2 appComponent) {

    }

    @Override
    public void b(Bundle savedInstanceState) {
        initToolbar();
        initViewPager();
    }

    private void initToolbar() {
        setSupportActionBar(mToolBar);
        getSupportActionBar().a(true);
        getSupportActionBar().a(R.string.main_app_manager);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarHelper.setStatusBarColor(this,true, R.color.colorPrimary);
    }

    private void initViewPager(){
        // Title order must match the positions in a(int): 0 user apps, 1 system apps, 2 APK files.
        // c(int) indexes this array without a bounds check.
        final String[] titles = {getResources().getString(R.string.app_manager_title1),
                getResources().getString(R.string.sys_manager_title1),getResources().getString(R.string.apk_manager_title1)};
        mViewPager.setAdapter(new j(getSupportFragmentManager()){

            @Override
            public Fragment a(int position) {
                // Any position outside 0..2 yields null.
                return position == 0 ? UserAppManagerFragment.a() :
                        (position == 1 ? SystemAppManagerFragment.a():
                                (position == 2 ? ApkManagerFragment.a() : null));
            }

            @Override
            public int b() {
                // Must stay equal to titles.length and to the positions handled in a(int).
                return 3;
            }

            @Override
            public CharSequence c(int position) {
                return titles[position];
            }

        });
        // With three pages, any limit of 2 or more keeps every page alive while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mSlidingTab.setViewPager(mViewPager);
    }

}
