/*
 * Rebuilds its children as one equal-width text tab per page of the pager's adapter. The adapter
 * must be set before setViewPager is called, as its count and titles are read there.
 */
package topapp.lock.foo.whatsapp.support;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page title of a ViewPager; tapping a tab shows its page.
 */
public class SlidingTabLayout extends LinearLayout {

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(final ViewPager viewPager) {
		// Clearing first lets setViewPager run again without doubling the tabs.
		removeAllViews();
		for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setText(viewPager.getAdapter().getPageTitle(i));
			tab.setTextColor(0xFFFFFFFF);
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
			// Width 0 with weight 1 splits the row equally among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

}
