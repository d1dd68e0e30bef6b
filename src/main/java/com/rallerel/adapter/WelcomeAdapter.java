/*
 * Pages the intro ViewPager through a fixed list of prebuilt views. A page is added to the
 * container when needed and removed when the pager drops it.
 */
package com.rallerel.adapter;

import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 引导页的ViewPager适配器，每页一个View
 */
public class WelcomeAdapter extends PagerAdapter {
	private List<View> pages;

	public WelcomeAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity test is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		// A view can have only one parent, so a page must be removed before it is added again;
		// destroyItem does that.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
