/*
 * Checks that MessageDetailActivity shows the title and content extras it was started with and
 * that its left_side button finishes it.
 */
package com.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lorletia.rallerel.TestSupport;
import com.lorletia.rallerel.chaoyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest {
	@Before
	public void startServer() {
		TestSupport.startServer();
	}

	@Test
	public void showsTitleAndContentItIsStartedWithAndBackCloses() {
		// The extras use the keys title and content, and the screen must place them in R.id.title
		// and R.id.msg_content.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
				.putExtra("title", "系统通知").putExtra("content", "您的优惠券即将到期");
		MessageDetailActivity screen = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		assertEquals("系统通知", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		assertEquals("您的优惠券即将到期", ((TextView) screen.findViewById(R.id.msg_content)).getText().toString());
		screen.findViewById(R.id.left_side).performClick();
		assertTrue(screen.isFinishing());
	}
}
