/*
 * Shows a chain of full-screen images. onCreate lets the subclass fill the list, then showCurrent
 * fades in the image at index and posts next after that image's duration. next increments index
 * and calls showCurrent again. Once index passes the end, nextActivity is started and this
 * activity finishes; this happens at once if the subclass adds no images.
 */
package com.rallerel.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏基类: 依次显示子类给出的图片, 每张显示各自的时长, 然后打开nextActivity()并关闭自己
 */
public abstract class IntroActivity extends Activity {
	private List<IntroImgResource> resources = new ArrayList<IntroImgResource>();
	private ImageView imageView;
	/**
	 * A single handler on the main thread runs next, so the steps never overlap.
	 */
	private Handler handler = new Handler();
	private int index;

	private Runnable next = new Runnable() {
		@Override
		public void run() {
			index++;
			showCurrent();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		setContentView(imageView);
		// Subclasses must add their images here; the list is read from this call on.
		setIntroResources(resources);
		showCurrent();
	}

	private void showCurrent() {
		if (index >= resources.size()) {
			startActivity(new Intent(this, nextActivity()));
			finish();
			return;
		}
		IntroImgResource res = resources.get(index);
		imageView.setImageBitmap(res.bitmap);
		// 从startAlpha渐显到不透明
		AlphaAnimation fadeIn = new AlphaAnimation(res.startAlpha, 1f);
		fadeIn.setDuration(res.duration);
		imageView.startAnimation(fadeIn);
		// The image switches exactly when its fade-in ends, because both use the same duration in
		// ms.
		handler.postDelayed(next, res.duration);
	}

	@Override
	protected void onDestroy() {
		// Drops any pending step, so a destroyed screen does not start the next activity.
		handler.removeCallbacks(next);
		super.onDestroy();
	}

	protected abstract void setIntroResources(List<IntroImgResource> list);

	protected abstract Class<?> nextActivity();

	public static class IntroImgResource {
		private Bitmap bitmap;
		private int duration;
		private float startAlpha;

		public IntroImgResource(Bitmap bitmap, int duration, float startAlpha) {
			this.bitmap = bitmap;
			this.duration = duration;
			this.startAlpha = startAlpha;
		}
	}
}
