/*
 * Opens the points page and the system settings page under Robolectric and checks the text each
 * puts in its R.id.title view, calling TestSupport.startServer before each test.
 */
package com.view.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.lorletia.rallerel.TestSupport;
import com.lorletia.rallerel.chaoyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {
	@Before
	public void startServer() {
		TestSupport.startServer();
	}

	@Test
	public void integrationAndSystemSettingPagesOpenWithTheirTitles() {
		// the points page's title is garbled as the page sets it
		assertEquals("\ufffd\u04b5\u013b\ufffd\ufffd\ufffd", title(MyIntegrationActivity.class));
		assertEquals("系统设置", title(SystemSetingActivity.class));
	}

	private static String title(Class<? extends Activity> page) {
		// setup() takes the activity through create, start and resume, so the title is read after
		// the page has set it; a missing or non-TextView title view fails the cast or lookup.
		Activity screen = Robolectric.buildActivity(page).setup().get();
		return ((TextView) screen.findViewById(R.id.title)).getText().toString();
	}
}
