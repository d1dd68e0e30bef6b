package com.view.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商家图片大图，从 pictureId 指定的那张开始左右滑动
 */
public class ShopPictureDetailActivity extends Activity implements OnClickListener {
	private TextView title;
	private ImageView left_side;
	private ViewPager picture_vp;
	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		urls = getIntent().getStringArrayExtra("sURL");
		if (urls == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_shoppicturedetail);
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		picture_vp = (ViewPager) findViewById(R.id.picture_vp);
		left_side.setOnClickListener(this);
		title.setText("商家图片");
		picture_vp.setAdapter(new PictureAdapter());
		picture_vp.setCurrentItem(getIntent().getIntExtra("pictureId", 0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		default:
			break;
		}
	}

	private class PictureAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(ShopPictureDetailActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(urls[position], iv);
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
