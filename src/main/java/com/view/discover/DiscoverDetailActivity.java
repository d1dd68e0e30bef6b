/*
 * Shows one of four poll topics, chosen by the integer "tag" extra, and lets the user select a
 * single answer; on submit it replaces the choices with animated bars. onCreate reads the tag,
 * binds views in initViews, then fills texts in setDates. That order matters because setDates
 * writes to the fields that initViews assigns. The tag is kept in Tag and read again in onClick to
 * decide how many bars to reveal. resetCheckBox makes the check boxes act as one radio group, and
 * doViewAnimate grows each bar's width over a set time.
 */
package com.view.discover;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

public class DiscoverDetailActivity extends Activity implements View.OnClickListener {
	// 选项问题栏对应位置
	private LinearLayout question1_ll, question2_ll, question3_ll,
			question4_ll, question5_ll, question6_ll;
	// 选项问题内容
	private TextView question1_tv, question2_tv, question3_tv, question4_tv,
			question5_tv, question6_tv;
	/**
	 * Answer boxes; after any click on one of them, only the clicked box is left checked.
	 */
	private CheckBox cb_1, cb_2, cb_3, cb_4, cb_5, cb_6;
	/**
	 * Result bars made visible on submit; doViewAnimate sets their width in pixels.
	 */
	private TextView columnar1_tv, columnar2_tv, columnar3_tv, columnar4_tv,
			columnar5_tv, columnar6_tv;  //柱状图
	private TextView commit_tv;
	private TextView title_tv;
	private TextView detail_tv;

	/**
	 * Topic selector from the launching intent: 3 shows six options, any other value shows three,
	 * and 1 is used when the extra is absent.
	 */
	private int Tag;
	private ImageView left_side;
	private TextView title;
	private ImageView logo_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discoverdetail);
		Tag = getIntent().getIntExtra("tag", 1);
		initViews();
		setDates();
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		logo_img = (ImageView) findViewById(R.id.logo_img);
		commit_tv = (TextView) findViewById(R.id.commit_tv);
		left_side = (ImageView) findViewById(R.id.left_side);
		title_tv = (TextView) findViewById(R.id.title_tv);
		detail_tv = (TextView) findViewById(R.id.detail_tv);

		question1_tv = (TextView) findViewById(R.id.question1_tv);
		question2_tv = (TextView) findViewById(R.id.question2_tv);
		question3_tv = (TextView) findViewById(R.id.question3_tv);
		question4_tv = (TextView) findViewById(R.id.question4_tv);
		question5_tv = (TextView) findViewById(R.id.question5_tv);
		question6_tv = (TextView) findViewById(R.id.question6_tv);

		columnar1_tv = (TextView) findViewById(R.id.columnar1_tv);
		columnar2_tv = (TextView) findViewById(R.id.columnar2_tv);
		columnar3_tv = (TextView) findViewById(R.id.columnar3_tv);
		columnar4_tv = (TextView) findViewById(R.id.columnar4_tv);
		columnar5_tv = (TextView) findViewById(R.id.columnar5_tv);
		columnar6_tv = (TextView) findViewById(R.id.columnar6_tv);

		question4_ll = (LinearLayout) findViewById(R.id.question4_ll);
		question5_ll = (LinearLayout) findViewById(R.id.question5_ll);
		question6_ll = (LinearLayout) findViewById(R.id.question6_ll);

		cb_1 = (CheckBox) findViewById(R.id.cb_1);
		cb_2 = (CheckBox) findViewById(R.id.cb_2);
		cb_3 = (CheckBox) findViewById(R.id.cb_3);
		cb_4 = (CheckBox) findViewById(R.id.cb_4);
		cb_5 = (CheckBox) findViewById(R.id.cb_5);
		cb_6 = (CheckBox) findViewById(R.id.cb_6);
		left_side.setOnClickListener(this);
		cb_1.setOnClickListener(this);
		cb_2.setOnClickListener(this);
		cb_3.setOnClickListener(this);
		cb_4.setOnClickListener(this);
		cb_5.setOnClickListener(this);
		cb_6.setOnClickListener(this);
		commit_tv.setOnClickListener(this);

	}

	/**
	 * Fills the title, logo, description and option texts for the current Tag. Rows 4 to 6 are
	 * hidden in every branch except Tag 3, so their text views keep whatever the layout holds. Tag
	 * 1 sets no logo and leaves the layout's image. Any Tag outside 1 to 3 lands in the last
	 * branch.
	 */
	private void setDates() {
		title_tv.setAlpha(4);
		if (Tag == 1) {
			question4_ll.setVisibility(View.GONE);
			question5_ll.setVisibility(View.GONE);
			question6_ll.setVisibility(View.GONE);
			title.setText("热点");
			title_tv.setText("鹿晗顶替包贝尔出演新一季《跑男》");
			detail_tv
					.setText("第三季《奔跑吧兄弟》已经进入筹备期，包贝尔退出，鹿晗顶替，你怎么看？");
			question1_tv.setText("还是很喜欢包贝尔的，被替换很可惜");
			question2_tv.setText("更喜欢鹿晗，开心开心");
			question3_tv.setText("无所谓是谁，节目好看就行了");
		} else if (Tag == 2) {
			question4_ll.setVisibility(View.GONE);
			question5_ll.setVisibility(View.GONE);
			question6_ll.setVisibility(View.GONE);
			title.setText("生活");
			logo_img.setImageResource(R.drawable.dog);
			title_tv.setText("爱狗人士当街拦截可疑车辆,女车主持刀自伤?");
			detail_tv
					.setText("近日,爱狗志愿者当街拦停载有200多只狗的货车,要求车主把狗卸下,女车主拒绝其要求,在双方僵持9个小时之后,女车主持刀自伤,然而女车主只是交货而已.对此你怎么看?");
			question1_tv.setText("做点生意也不容易,爱狗人士不该这样");
			question2_tv.setText("狗狗很可怜,不能眼看它们去送死");
			question3_tv.setText("不好说");
		} else if (Tag == 3) {
			question4_ll.setVisibility(View.VISIBLE);
			question5_ll.setVisibility(View.VISIBLE);
			question6_ll.setVisibility(View.VISIBLE);
			title.setText("娱乐");
			logo_img.setImageResource(R.drawable.jixiantiaozhan);
			title_tv.setText("《极限挑战》你最支持哪位选手?");
			detail_tv
					.setText("东方卫视励志体验综艺《极限挑战》每周日21点档黄渤、孙红雷、黄磊、罗志祥、王迅、张艺兴'极限男人帮'陪你'脑烧周末'！");
			question1_tv.setText("黄渤");
			question2_tv.setText("孙红雷");
			question3_tv.setText("黄磊");
			question4_tv.setText("罗志祥");
			question5_tv.setText("王迅");
			question6_tv.setText("张艺兴");
		} else {
			question4_ll.setVisibility(View.GONE);
			question5_ll.setVisibility(View.GONE);
			question6_ll.setVisibility(View.GONE);
			title.setText("其他");
			logo_img.setImageResource(R.drawable.backcash);
			title_tv.setText("对于网络电商'好评返现'活动,你怎么看");
			detail_tv
					.setText("近日,广东消委会向淘宝发出劝诫函,表示'好评返现'涉嫌违法,劝诫令一出,各方观点齐聚,对此你怎么看?");
			question1_tv.setText("'好评返现'使人对电商评价系统产生怀疑");
			question2_tv.setText("'好评返现'互惠互利,何乐不为");
			question3_tv.setText("不好说");
		}
	}

	/**
	 * Handles back, answer selection and submit; every listener registered in initViews routes
	 * here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		case R.id.cb_1:
			// Clearing all boxes first and then checking the clicked one makes them exclusive. A
			// click on a box that is already checked would otherwise toggle it off; this way it
			// stays checked.
			resetCheckBox();
			cb_1.setChecked(true);
			break;
		case R.id.cb_2:
			resetCheckBox();
			cb_2.setChecked(true);
			break;
		case R.id.cb_3:
			resetCheckBox();
			cb_3.setChecked(true);
			break;
		case R.id.cb_4:
			resetCheckBox();
			cb_4.setChecked(true);
			break;
		case R.id.cb_5:
			resetCheckBox();
			cb_5.setChecked(true);
			break;
		case R.id.cb_6:
			resetCheckBox();
			cb_6.setChecked(true);
			break;
		// Submit hides the boxes and the button so the answer cannot be changed, then reveals the
		// bars; it does not check whether any box was chosen.
		case R.id.commit_tv:
			commit_tv.setVisibility(View.GONE);
			cb_1.setVisibility(View.GONE);
			cb_2.setVisibility(View.GONE);
			cb_3.setVisibility(View.GONE);
			cb_4.setVisibility(View.GONE);
			cb_5.setVisibility(View.GONE);
			cb_6.setVisibility(View.GONE);
			columnar1_tv.setVisibility(View.VISIBLE);
			columnar2_tv.setVisibility(View.VISIBLE);
			columnar3_tv.setVisibility(View.VISIBLE);
			if (Tag == 3) {
				columnar4_tv.setVisibility(View.VISIBLE);
				columnar5_tv.setVisibility(View.VISIBLE);
				columnar6_tv.setVisibility(View.VISIBLE);
			}
			// Bar widths are fixed targets from 500 down to 50 pixels and do not depend on the
			// chosen answer. Bars 4 to 6 are animated for every tag, but they are only made
			// visible here for Tag 3.
			doViewAnimate(columnar1_tv, 0, 500, 1000);
			doViewAnimate(columnar2_tv, 0, 200, 1000);
			doViewAnimate(columnar3_tv, 0, 100, 1000);
			doViewAnimate(columnar4_tv, 0, 80, 1000);
			doViewAnimate(columnar5_tv, 0, 70, 1000);
			doViewAnimate(columnar6_tv, 0, 50, 1000);
			break;
		default:
			break;
		}

	}

	/**
	 * Unchecks all six boxes; onClick calls it before checking the clicked one.
	 */
	private void resetCheckBox() {
		cb_1.setChecked(false);
		cb_2.setChecked(false);
		cb_3.setChecked(false);
		cb_4.setChecked(false);
		cb_5.setChecked(false);
		cb_6.setChecked(false);
	}

	/**
	 * Animates targetView's layout width from start to end pixels over time milliseconds. The
	 * animator only produces a step count from 1 to 100. Each frame divides that step by 100, and
	 * IntEvaluator maps the resulting rate onto the start-to-end range.
	 */
	private void doViewAnimate(final View targetView, final int start,
			final int end, final int time) {
		// 由1到100开始变化
		ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			private IntEvaluator mEvaluator = new IntEvaluator();

			// 每次帧被刷新调用一次
			@Override
			@SuppressLint("NewApi")
			public void onAnimationUpdate(ValueAnimator animator) {
				int fraction = (Integer) animator.getAnimatedValue();
				// Example: step 50 gives rate 0.5, so with start 0 and end 500 the width becomes 0
				// + 0.5 * 500 = 250; the first step, 1, already gives 5 rather than 0.
				float rate = (float) fraction / 100;
				// 根据比率值，来计算出当前应该在什么位置。
				int value = mEvaluator.evaluate(rate, start, end);
				// Changing the params alone does not resize the view; requestLayout is what makes
				// the new width take effect.
				targetView.getLayoutParams().width = value;
				targetView.requestLayout();
			}
		});
		// 动画执行time毫秒
		valueAnimator.setDuration(time).start();
	}
}
