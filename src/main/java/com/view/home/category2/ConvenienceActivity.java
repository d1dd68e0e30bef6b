/*
 * Shows a titled grid of six service tiles built from the parallel name and id arrays, with a back
 * image that closes the screen. onCreate inflates the layout, initViews looks up the views, then
 * setDates sets the title, attaches the adapter and answers each tile tap with a short
 * in-development toast.
 */
package com.view.home.category2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.ConvenienceAdapter;

/**
 * 便民
 */
public class ConvenienceActivity extends Activity implements OnClickListener{
	private TextView title;
	private ImageView left_side;
	private GridView conveninence_gv;
	private ConvenienceAdapter adapter;
	/**
	 * Tile labels, six entries; entry i goes with entry i of id, so both arrays must keep the same
	 * length and order when tiles are added or removed.
	 */
	private String[] name ={"手机充值","生活缴费","有限电视","固话宽带","快递查询","机票火车票"};
	private int[] id = {R.drawable.phone_recharge,R.drawable.life_pay,R.drawable.television,
			R.drawable.fix_phone,R.drawable.expressage,R.drawable.air_ticket};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convenience);
		initViews();
		// Must run after initViews, because it uses the title and conveninence_gv fields assigned
		// there.
		setDates();
	}
	private void initViews(){
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
        conveninence_gv = (GridView) findViewById(R.id.conveninence_gv);
        
     
		left_side.setOnClickListener(this);

	}
	private void setDates() {
		title.setText("便民");
	    adapter = new ConvenienceAdapter(this, id, name);
        conveninence_gv.setAdapter(adapter);
        conveninence_gv.setOnItemClickListener(new OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view,
        			int position, long id) {
        		// The position is not read, so every tile shows the same toast and none leads to
        		// another screen.
        		Toast.makeText(ConvenienceActivity.this, "还在开发中", Toast.LENGTH_SHORT).show();
        	}
        });
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side://左上角的返回键
			finish();		
			break;
		default:
			break;
		}

	}
}
