/*
 * Shows a first-run guide of four full-page images in a ViewPager, with a start button that
 * appears only on the last page and leads to the main screen. onCreate records isFirst as false,
 * builds the pages in initAdapter, then listens for page changes to toggle the button.
 */
package com.lorletia.rallerel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.WelcomeAdapter;
import com.rallerel.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面类
 */
public class GuidanceActivity extends Activity {

	// ViewPageadapter
	private WelcomeAdapter	welcomgadapter;

	// ViewPager
	private ViewPager		welcomeimg_vp;

	// 开始应用按钮
	private Button			start_Button;
	// pager
	private List<View>		pagers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Written before anything is shown, so the flag is stored even if the user leaves the
		// guide without pressing start.
		SharedPreferencesUtils.setParam(this, "isFirst", false);
		setContentView(R.layout.activity_welcome);
		start_Button = (Button) findViewById(R.id.start_Button);
		start_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getApplication(), FrameMain.class));
				// finish() removes the guide from the back stack, so pressing back on the main
				// screen does not return here.
				finish();
			}
		});
		welcomeimg_vp = (ViewPager) findViewById(R.id.welcomgimg_vp);
		initAdapter();
		welcomeimg_vp.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// With the four pages built in initAdapter, only position 3 shows the button.
				// Swiping back hides it again, and because INVISIBLE is used it keeps its layout
				// space.
				if (position == pagers.size() - 1) {
					start_Button.setVisibility(View.VISIBLE);
				} else {
					start_Button.setVisibility(View.INVISIBLE);
				}

			}
		});

	}

	/**
	 * 初始化viewpager
	 */
	private void initAdapter() {
		int[] imgs = { R.drawable.gui1, R.drawable.gui2, R.drawable.gui3,
				R.drawable.gui4 };
		pagers = new ArrayList<View>();
		View iv;
		// Each drawable becomes the background of a plain View, giving one page per image in array
		// order.
		for (int i = 0; i < imgs.length; i++) {
			iv = new View(this);
			iv.setBackgroundResource(imgs[i]);
			pagers.add(iv);
		}
		welcomgadapter = new WelcomeAdapter(pagers);
		welcomeimg_vp.setAdapter(welcomgadapter);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
