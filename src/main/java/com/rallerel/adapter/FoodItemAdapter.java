/*
 * Drives the ordering list, which mixes category header rows and dish rows; each Item gives its
 * kind through its type field. Dish rows show the count the Item reports and two buttons. The
 * buttons add or remove one copy of the dish in the hosting activity's mFoodList bag, then pass
 * the position, the bag and the dish to the ObserverState given to setmObserverState. The adapter
 * does not change the shown count itself; the observer must do that.
 */
package com.rallerel.adapter;

import java.util.List;

import org.apache.commons.collections.Bag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.base.ObserverState;
import com.rallerel.bean.FoodBean;
import com.view.home.category.DishChooseActivity;
import com.view.home.category.DishChooseActivity.Item;

/**
 * 点餐列表：分类标题行和菜品行，菜品行的+/-改变已选数量
 */
public class FoodItemAdapter extends ListItemAdapter<Item> {
	/**
	 * Receives every add and subtract; setmObserverState must be called before any dish button is
	 * clicked, because the listeners call this field directly.
	 */
	private ObserverState mObserverState;

	public FoodItemAdapter(Context context, List<Item> items) {
		super(context, items);
	}

	public void setmObserverState(ObserverState mObserverState) {
		this.mObserverState = mObserverState;
	}

	/**
	 * ListView recycles views by type. Returning 2 here, and each Item's type from
	 * getItemViewType, keeps header views and dish views from being handed to each other, so type
	 * values must lie in 0..1.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position).type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Item item = list.get(position);
		// Section rows take a simple path with no holder, because their layout has a single text.
		if (item.type == Item.SECTION) {
			convertView = inflate(convertView, R.layout.item_food_section, parent);
			text(convertView, R.id.tv_section).setText(item.text);
			return convertView;
		}
		ItemViewHolder holder;
		// On first use of a dish view its widgets are looked up once and stored as the tag;
		// recycled dish views read them back from the tag.
		if (convertView == null) {
			convertView = inflate(null, R.layout.item_food, parent);
			holder = new ItemViewHolder();
			holder.tv_name = text(convertView, R.id.tv_foodName);
			holder.tv_price = text(convertView, R.id.tv_price);
			holder.tv_amount = text(convertView, R.id.tv_amount);
			holder.btn_add = (Button) convertView.findViewById(R.id.btn_add);
			holder.btn_subtract = (Button) convertView.findViewById(R.id.btn_subtract);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// Both click listeners capture this food and position, and they are set again on every
		// bind, so a recycled row always acts on the dish it now shows.
		final FoodBean food = item.foodbean;
		// The context must be a DishChooseActivity, whose mFoodList bag holds the chosen dishes;
		// the cast fails for any other context.
		final Bag bag = ((DishChooseActivity) context).mFoodList;
		holder.tv_name.setText(food.getName());
		holder.tv_price.setText("￥" + food.getPrice());
		holder.tv_amount.setText(item.getCount() + "");
		// 与FoodInfoActivity的加减相同：改变已选菜品，再通知界面
		holder.btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bag.add(food);
				mObserverState.update(position, bag, food);
			}
		});
		// Removes a single copy; when none is left the bag is unchanged, but the observer is still
		// notified.
		holder.btn_subtract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bag.remove(food, 1);
				mObserverState.update(position, bag, food);
			}
		});
		return convertView;
	}

	/**
	 * tv_amount is public, so code outside the adapter can reach a row's count text through the
	 * holder.
	 */
	public static class ItemViewHolder {
		public TextView tv_amount;
		TextView tv_name, tv_price;
		Button btn_add, btn_subtract;
	}
}
