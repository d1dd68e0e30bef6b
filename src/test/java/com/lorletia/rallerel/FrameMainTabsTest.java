package com.lorletia.rallerel;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorletia.rallerel.chaoyang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameMainTabsTest {

	@Test
	public void eachTabShowsItsFragment() throws Exception {
		FrameMain frame = Robolectric.buildActivity(FrameMain.class).setup().get();
		int[] tabs = { R.id.nearby_view, R.id.message_view, R.id.account_view, R.id.home_view };
		// A view that only each tab's fragment holds.
		int[] marks = { R.id.pull_refresh_list_nearby, R.id.hotspot_tv, R.id.account_name,
				R.id.home_listview };
		for (int i = 0; i < tabs.length; i++) {
			frame.findViewById(tabs[i]).performClick();
			TestSupport.idleFor(50);
			for (int j = 0; j < marks.length; j++) {
				View mark = frame.findViewById(marks[j]);
				assertEquals(i == j, mark != null && mark.isShown());
			}
		}
	}
}
