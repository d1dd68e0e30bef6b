package com.lorletia.rallerel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rallerel.base.IntroActivity;

import java.util.List;

/**
 * 闪屏页面
 */
public class AgentAdActivity extends IntroActivity {

	private byte[] bytes=null;
	
	@Override
	protected void setIntroResources(List<IntroImgResource> resourList) {
		// The splash image arrives as encoded bytes in the "Bitmap" extra and is decoded here;
		// without it (the image could not be loaded) the splash shows no image.
		bytes = getIntent().getByteArrayExtra("Bitmap");
		Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		resourList.add(new IntroImgResource(bitmap, 2000, 0.5f));
	}

	@Override
	protected Class<?> nextActivity() {
		return FrameMain.class;
	}

}
