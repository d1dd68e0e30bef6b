/*
 * Checks FrameMain's four bottom tabs. The tabs are selected first by their icons and then by
 * their labels. After each selection, only that tab's fragment marker may be visible, only its
 * label may be moccasin and its icon must show the lit drawable. Text typed into the nearby search
 * box must survive a full cycle through the other tabs. A single back press must only show the
 * exit toast.
 */
package com.lorletia.rallerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FrameMainTabsTest {

	@Before
	public void startServer() {
		TestSupport.startServer();
	}

	@Test
	public void tabsShowTheirFragmentHighlightAndKeepState() throws Exception {
		FrameMain frame = Robolectric.buildActivity(FrameMain.class).setup().get();
		// icons, labels, lit and marks are parallel arrays: index i is the same tab in each, in
		// the order nearby, message, account, home.
		int[] icons = { R.id.nearby_view, R.id.message_view, R.id.account_view, R.id.home_view };
		int[] labels = { R.id.tv_fujin, R.id.tv_xiaoxi, R.id.tv_wode, R.id.tv_home };
		int[] lit = { R.drawable.fujin, R.drawable.faxian, R.drawable.wode, R.drawable.shouye };
		// A view that only each tab's fragment holds.
		int[] marks = { R.id.pull_refresh_list_nearby, R.id.hotspot_tv, R.id.account_name,
				R.id.home_listview };
		int selected = frame.getResources().getColor(R.color.moccasin);
		// Round 0 clicks icons[i] and round 1 clicks labels[i], so both kinds of tab view are
		// proven to switch tabs.
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < icons.length; i++) {
				frame.findViewById(round == 0 ? icons[i] : labels[i]).performClick();
				// A short idle lets posted work and early network answers run before the views are
				// checked.
				TestSupport.idleFor(50);
				for (int j = 0; j < marks.length; j++) {
					View mark = frame.findViewById(marks[j]);
					// For example, after clicking message_view (i = 1), only hotspot_tv may be
					// shown. The others must be missing or hidden.
					assertEquals(i == j, mark != null && mark.isShown());
					// A label counts as selected only when its colour equals moccasin exactly, so
					// any other colour counts as unselected.
					assertEquals(i == j, ((TextView) frame.findViewById(labels[j])).getCurrentTextColor() == selected);
				}
				ImageView icon = (ImageView) frame.findViewById(icons[i]);
				assertEquals(lit[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			}
			if (round == 0) {
				// Typed into the nearby tab, then shown again after the other tabs.
				((EditText) frame.findViewById(R.id.searchview)).setText("小厨");
			}
		}
		frame.findViewById(R.id.nearby_view).performClick();
		assertEquals("小厨", ((EditText) frame.findViewById(R.id.searchview)).getText().toString());

		// One back press must warn and not finish the activity.
		frame.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(frame.isFinishing());
	}
}
