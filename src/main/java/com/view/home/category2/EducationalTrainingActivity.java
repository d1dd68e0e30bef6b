/*
 * Lists education and training providers and opens EducationDetail when a row is tapped. initViews
 * creates the empty datelist and builds the adapter. setDates then adds rows through addListDates
 * before attaching the adapter to the list view, so the rows are in place when the list first
 * draws. The back image closes the activity.
 */
package com.view.home.category2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.EducationListviewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教育培训
 */
public class EducationalTrainingActivity extends Activity implements OnClickListener{
	private TextView title;
	private ImageView left_side;
	private ListView educationlistview;
	private List<Map<String, String>> datelist;
	private EducationListviewAdapter educationAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_educationtraining);
		initViews();
		setDates();
	}
	private void initViews(){
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
        datelist = new ArrayList<Map<String,String>>();
        educationlistview = (ListView) findViewById(R.id.education_lv);
        // The adapter is built while datelist is still empty; rows are added afterwards in
        // setDates, before setAdapter is called.
        educationAdapter = new EducationListviewAdapter(this, datelist);
        
     
		left_side.setOnClickListener(this);
		educationlistview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is ignored, so every row opens the same detail screen with no
				// extras.
				Intent intent = new Intent(getApplicationContext(),EducationDetail.class);
				startActivity(intent);
			}
		});
	}
	private void setDates() {
		title.setText("教育培训");
		addListDates();
		educationlistview.setAdapter(educationAdapter);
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
	private void addListDates(){
		// Adds one hard-coded row as a map keyed title, project and address. More rows mean more
		// maps with the same three keys added to datelist before the adapter is attached.
		Map<String, String> map=new HashMap<String, String>();
		map.put("title", "达内IT培训");
		map.put("project", "主要项目：Java、IOS、Android、网络营销、");
		map.put("address", "地址：北京市东城区珠市口东大街6号珍贝大厦3楼(中国新闻大厦对面)");
		datelist.add(map);
	}
}
