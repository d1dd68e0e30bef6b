/*
 * Drives the discover tab of FrameMain. For each of the four topic views it takes the started
 * intent, builds DiscoverDetailActivity from it and checks the title and that the question differs
 * from every earlier topic's. It then checks the number of visible answer boxes and single-choice
 * checking. Last, it checks that committing hides the boxes and the commit button and shows one
 * result bar per option.
 */
package com.view.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorletia.rallerel.FrameMain;
import com.lorletia.rallerel.TestSupport;
import com.lorletia.rallerel.chaoyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTopicsTest {
	/**
	 * Checkbox and result-bar ids in option order, so index k of each array belongs to the same
	 * option; shown() counts how many of them are visible.
	 */
	private static final int[] BOXES = { R.id.cb_1, R.id.cb_2, R.id.cb_3, R.id.cb_4, R.id.cb_5, R.id.cb_6 };
	private static final int[] BARS = { R.id.columnar1_tv, R.id.columnar2_tv, R.id.columnar3_tv,
			R.id.columnar4_tv, R.id.columnar5_tv, R.id.columnar6_tv };

	@Before
	public void startServer() {
		TestSupport.startServer();
	}

	@Test
	public void eachTopicAsksItsQuestionAndShowsResultBars() throws Exception {
		FrameMain frame = Robolectric.buildActivity(FrameMain.class).setup().get();
		// Switches FrameMain to the discover tab, and the short idle lets the switch settle before
		// the topic views are clicked.
		frame.findViewById(R.id.message_view).performClick();
		TestSupport.idleFor(50);
		int[] topics = { R.id.hotspot_tv, R.id.life_tv, R.id.recreation_tv, R.id.others_tv };
		String[] titles = { "热点", "生活", "娱乐", "其他" };
		Set<String> questions = new HashSet<String>();
		for (int t = 0; t < topics.length; t++) {
			frame.findViewById(topics[t]).performClick();
			Intent intent = shadowOf(frame).getNextStartedActivity();
			DiscoverDetailActivity detail = Robolectric.buildActivity(DiscoverDetailActivity.class, intent)
					.setup().get();
			assertEquals(titles[t], ((TextView) detail.findViewById(R.id.title)).getText().toString());
			// Set.add returns false for a repeat, so each topic must show a question no earlier
			// topic showed.
			assertTrue(questions.add(((TextView) detail.findViewById(R.id.title_tv)).getText().toString()));
			// The third topic has six options and the other three have three.
			int options = t == 2 ? 6 : 3;
			assertEquals(options, shown(detail, BOXES));

			CheckBox first = (CheckBox) detail.findViewById(BOXES[0]);
			CheckBox last = (CheckBox) detail.findViewById(BOXES[options - 1]);
			first.performClick();
			last.performClick();
			// Checking the last box unchecked the first, so only one box stays checked, and a
			// click on the checked box leaves it checked.
			assertFalse(first.isChecked());
			assertTrue(last.isChecked());
			last.performClick();
			assertTrue(last.isChecked());

			// No bars show before commit; afterwards exactly one bar per option must appear.
			assertEquals(0, shown(detail, BARS));
			detail.findViewById(R.id.commit_tv).performClick();
			assertEquals(0, shown(detail, BOXES));
			assertFalse(detail.findViewById(R.id.commit_tv).isShown());
			assertEquals(options, shown(detail, BARS));
		}
	}

	/**
	 * isShown is true only when the view and all its ancestors are visible and attached, so hidden
	 * parents count as hidden.
	 */
	private static int shown(DiscoverDetailActivity detail, int[] ids) {
		int n = 0;
		for (int id : ids) {
			n += detail.findViewById(id).isShown() ? 1 : 0;
		}
		return n;
	}
}
