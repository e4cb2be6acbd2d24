/*
 * setViewPager builds one equal-width TextView per adapter page inside the strip, and each tap
 * calls setCurrentItem. A page-change listener then calls select, which recolours every tab and
 * scrolls the chosen one to the left edge. The strip is the scroll view's only child, and
 * fillViewport stretches it so that a few tabs still fill the width.
 */
package com.evtetia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evtetia.cleanmaster.R;
import com.jess.arms.utils.DeviceUtils;

/**
 * A strip of the pager's page titles: a tap shows that page, and the strip follows the page shown.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout strip;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(final ViewPager viewPager) {
        // Rebuilds the tabs from scratch, so calling it again reflects the adapter's current
        // pages.
        strip.removeAllViews();
        // The pager must already have an adapter; a null one throws on getCount below.
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) DeviceUtils.dpToPixel(getContext(), 16);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 shares the strip's width equally among the tabs.
            strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Highlights the current page at once, since no page-change event fires for the page
        // already shown.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            // 0xB3FFFFFF is white at alpha 0xB3, about 70% opacity, for the unselected tabs.
            tab.setTextColor(i == position ? Color.WHITE : 0xB3FFFFFF);
            tab.setBackgroundColor(i == position ? ContextCompat.getColor(getContext(), R.color.colorPrimaryDark) : Color.TRANSPARENT);
        }
        View selected = strip.getChildAt(position);
        // Null when position is past the last tab; then every tab is recoloured as unselected and
        // nothing scrolls.
        if (selected != null) {
            smoothScrollTo(selected.getLeft(), 0);
        }
    }
}
