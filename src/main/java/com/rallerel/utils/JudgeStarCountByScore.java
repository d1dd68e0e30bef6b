/*
 * Works out the star count in the constructor and at once sets all five views, lighting the first
 * starcount of them.
 */
package com.rallerel.utils;

import android.widget.ImageView;

/**
 * 按评分(0~5, 四舍五入)点亮星星
 */
public class JudgeStarCountByScore {
	private int starcount;

	public JudgeStarCountByScore(Double score, ImageView star1, ImageView star2,
			ImageView star3, ImageView star4, ImageView star5) {
		if (score != null && !score.isNaN()) {
			// A score of 3.5 rounds to 4 stars and 7 clamps to 5. Null or NaN keeps the count at
			// 0, so every star shows off.
			starcount = (int) Math.max(0, Math.min(5, Math.round(score)));
		}
		ImageView[] stars = { star1, star2, star3, star4, star5 };
		for (int i = 0; i < stars.length; i++) {
			stars[i].setImageResource(i < starcount ? android.R.drawable.star_on
					: android.R.drawable.star_off);
		}
	}

	public int getStarcount() {
		return starcount;
	}
}
