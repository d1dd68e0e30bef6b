/*
 * Inflates the collected group-buy layout and draws the old price with a strike-through line.
 */
package com.view.mine;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

public class BuyGroupFragment extends Fragment {
	// 划掉线
	private TextView old_price_tv;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_buygroup_mycollect, null);
		initViews();
		initState();
		return view;
	}
	
	
	private void initViews(){
		
		
		old_price_tv=(TextView)view.findViewById(R.id.old_price_tv);
		
	}
	private void initState(){
		old_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
		// setFlags replaces all paint flags, so this second call overrides the first and leaves
		// strike-through plus anti-aliasing set.
		old_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG  );
	}

}
