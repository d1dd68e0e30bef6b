/*
 * Shows one food row's details and lets the user change its quantity one unit at a time. initData
 * takes the row position from the intent and reads the Item and its FoodBean from
 * DishChooseActivity.instance.items. Each plus or minus click changes the shared mFoodList bag and
 * calls update on the list activity, which writes the new count into the Item; this screen then
 * shows that count. Leaving through left_side or Back returns RESULT_OK with the position so the
 * list repaints that row.
 */
package com.view.home.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.base.ObserverState;
import com.rallerel.bean.FoodBean;

public class FoodInfoActivity extends Activity implements View.OnClickListener{
	private ImageView left_side;
	private TextView title;
	private TextView tv_price, tv_amount, tv_foodName, tv_update_amount,tv_foodDesc;
	private ImageView iv_add, iv_subtract;
	private int count = 0;
	private DishChooseActivity.Item item;
	private FoodBean food;
	private ObserverState mObserverState;
	private int position;

	public void setmObserverState(ObserverState mObserverState) {
		this.mObserverState = mObserverState;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The observer is the list activity's static instance, set in its onCreate, so that
		// activity must have been created before this screen opens.
		setmObserverState(DishChooseActivity.instance);
		setContentView(R.layout.activity_foodinfo_layout);
		initView();
		initListener();
		initData();
	}

	private void initData() {
		// Falls back to row 0 when no position extra is present.
		position = getIntent().getIntExtra("position", 0);
		item = DishChooseActivity.instance.items.get(position);
		food = item.foodbean;
		title.setText("菜品介绍");
		tv_price.setText(food.getPrice().toString());
		tv_update_amount.setText(item.getCount()+"");
		tv_amount.setText(food.getSalesCount());
		tv_foodName.setText(food.getName());

	}

	private void initListener() {
		left_side.setOnClickListener(this);
		iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Adding to the bag raises this food's count by one; update() then copies the
					// new count into item, so the label below must be set after it.
					DishChooseActivity.instance.mFoodList.add(food);
					mObserverState.update(position, DishChooseActivity.instance.mFoodList,food);
					tv_update_amount.setText(item.getCount()+"");
			}
		});
		iv_subtract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Removes one unit; when the food is not in the bag, nothing is removed and
					// its count stays 0.
					DishChooseActivity.instance.mFoodList.remove(food,1);
					mObserverState.update(position, DishChooseActivity.instance.mFoodList,food);
					tv_update_amount.setText(item.getCount()+"");
			}
		});

	}

	private void initView() {
		left_side = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_subtract = (ImageView) findViewById(R.id.iv_subtract);
		tv_update_amount = (TextView) findViewById(R.id.tv_update_amount);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_foodName = (TextView) findViewById(R.id.tv_foodName);
		tv_foodDesc= (TextView) findViewById(R.id.tv_foodDesc);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.left_side:
				Intent intent = new Intent();
				intent.putExtra("position", position);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Returns the same position as the left_side click, so the list screen refreshes this row
		// on Back too.
		Intent intent = new Intent();
		intent.putExtra("position",position);
		setResult(Activity.RESULT_OK,intent);
		finish();
	}
}
