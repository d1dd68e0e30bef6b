/*
 * Shows a directory of phone numbers grouped into twelve categories. The grid shows one tile per
 * category from phoneLogo and phoneName. A tap goes to jumpActivity, which picks the number and
 * name arrays for that category and starts PhoneNumberDetailActivity with them as extras. No array
 * is modified anywhere in this class, so a given position sends the same data on every tap.
 */
package com.view.home.category2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.PhoneNumberAdapter;

/**
 * 号码通
 */
public class PhoneNumberActivity extends Activity implements OnClickListener{
	private TextView title;
	private ImageView left_side;
	private GridView phonegridview;
	private PhoneNumberAdapter phoneadapter;
	/**
	 * Twelve drawable ids, one per tile; entry i must match phoneName[i] and case i in
	 * jumpActivity.
	 */
	private int[] phoneLogo = {R.drawable.jiuyuan,R.drawable.kuaidi,R.drawable.tongxun,R.drawable.yinhangbaoxian,R.drawable.tielu,
			R.drawable.yiliao,R.drawable.shehuifuwu,R.drawable.wangshanggouwu,R.drawable.shouhou,R.drawable.zhengfujiguan,R.drawable.tousu,R.drawable.tushuguan};
	/**
	 * Twelve category labels in the same order as phoneLogo; the whole array is also sent to the
	 * detail screen under the phonename key.
	 */
	private String[] phoneName = {"救援热线","快递客服","通讯客服","银行保险","铁路航空","医疗部门","社会服务","网上购物","售后服务","政府机关","投诉举报","图书馆"};
	/**
	 * Each category has a Number array and a Name array of equal length, with entry i of one going
	 * with entry i of the other. For example, jiuyuanNumber and jiuyuanName hold five entries
	 * each, and kuaidiNumber and kuaidiName hold seven each.
	 */
	private String[] jiuyuanNumber = {" 110"," 119"," 120"," 122"," 12395"};
	private String[] jiuyuanName = {"报警中心","火警台","医疗急救台","交警事故报警台","水上遇险求救电话"};
	private String[] kuaidiNumber = {"021 - 69777888","400 - 8111 - 111","400 - 8305 - 555","400 - 8861 - 888","95572 ","400 - 9565 - 656","800 - 810 - 8000"};
	private String[] kuaidiName = {"圆通速递","顺丰速递","德邦物流","联邦物流","中铁快运","百世汇通","DHL"};
	private String[] tongxunNumber = {"10000","10086","10010"," 10050"};
	private String[] tongxunName = {"中国电信","中国移动","中国联通","中国铁通"};
	private String[] yinhangbaoxianNumber = {"95566","95533","95588","95599"," 95559","95555","96058"};
	private String[] yinhangbaoxianName = {"中国银行","建设银行","工商银行","农业银行","交通银行","招商银行","农村商业银行"};
	private String[] tieluNumber = {"12306","400 - 8100 - 999","95530","400 - 6695 - 539","400 - 8895 - 080","950718"};
	private String[] tieluName = {"铁路客户服务中心","国航","中国联合航空","南航","深航","海航"};
	private String[] yiliaoNumber = {"010 - 8319 - 8899"," 010 - 5826 - 9911","010 - 6915 - 6114"," 010 - 8357 - 2211","010 - 6818 - 2255","010 - 68410099"};
	private String[] yiliaoName = {"宣武医院","同仁医院","协和医院","北京大学第一医院","301医院","空军总医院"};
	private String[] shehuifuwuNumber = {"114"," 010 - 6834 - 5678"," 12366"," 12333","12301"};
	private String[] shehuifuwuName = {"查号台","北京地铁","税务系统统一电话","劳保政策咨询","全国旅游服务热线"};
	private String[] wangshanggouwuNumber = {" 0571 - 88158198"," 400 - 6065 - 500","400 - 8365 - 365"," 400 - 7116 - 699","400 - 6006 - 888 "};
	private String[] wangshanggouwuName = {"淘宝网","京东商城","苏宁易购","当当网","凡客诚品"};
	private String[] shouhouNumber = {" 400 - 6272 - 273"," 400 - 8105 - 858","800 - 8108 - 888"," 400 - 889 - 9315"," 400 - 699 - 9999","400 - 836 - 5315"};
	private String[] shouhouName = {"苹果","三星","联想","美的","海尔","格力"};
	private String[] zhengfujiguanNumber = {"12345"," 010 - 6308 - 9450","010 - 6204 - 6644"," 010 - 6520 - 1114 "};
	private String[] zhengfujiguanName = {"市长热线","信访局","物价局","旅游局"};
	private String[] tousuNumber = {"12309"," 12369","12336"," 12335"," 12398"," 12388"};
	private String[] tousuName = {"最高人民检察院举报电话","环保投诉举报电话","国土资源违规违法举报电话","中国企业境外商业投诉","电力监管投诉举报电话","中纪委监察部举报电话"};
	private String[] tushuguanNumber = {" 010 - 8854 - 5426","010 - 6735 - 8114"};
	private String[] tushuguanName = {"中国国家图书馆","首都图书馆"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonenumber);
		initVeiws();
		setDates();	
	}
	
	private void initVeiws() {
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		phonegridview = (GridView) findViewById(R.id.phone_gridview);
		// The adapter gets the logo and label arrays, twelve entries each, so the grid shows
		// twelve tiles.
		phoneadapter = new PhoneNumberAdapter(getApplicationContext(), phoneLogo, phoneName);
		phonegridview.setAdapter(phoneadapter);
		phonegridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked grid position, 0 to 11 for the twelve tiles, selects the category.
				jumpActivity(position);
			}
		});
		left_side.setOnClickListener(this);
	}
	private void setDates() {
		title.setText("号码通");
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
	/**
	 * Builds the intent for the detail screen from the grid position. The cases follow the order
	 * of phoneName, so position 4 (the fifth tile) sends tieluNumber and tieluName, six entries
	 * each, under the keys phonedetailnumber and phonedetailname.
	 */
	private void jumpActivity(int position) {
		Intent intent = new Intent(getApplicationContext(),PhoneNumberDetailActivity.class);
		// Adding a category means a new logo, a new label and a new case here with its own number
		// and name arrays, all at the same index.
		switch (position) {
		case 0:
			intent.putExtra("phonedetailnumber",jiuyuanNumber);
			intent.putExtra("phonedetailname",jiuyuanName);
			break;
		case 1:
			intent.putExtra("phonedetailnumber",kuaidiNumber);
			intent.putExtra("phonedetailname",kuaidiName);
			break;
		case 2:
			intent.putExtra("phonedetailnumber",tongxunNumber);
			intent.putExtra("phonedetailname",tongxunName);
			break;
		case 3:
			intent.putExtra("phonedetailnumber",yinhangbaoxianNumber);
			intent.putExtra("phonedetailname",yinhangbaoxianName);
			break;
		case 4:
			intent.putExtra("phonedetailnumber",tieluNumber);
			intent.putExtra("phonedetailname",tieluName);
			break;
		case 5:
			intent.putExtra("phonedetailnumber",yiliaoNumber);
			intent.putExtra("phonedetailname",yiliaoName);
			break;
		case 6:
			intent.putExtra("phonedetailnumber",shehuifuwuNumber);
			intent.putExtra("phonedetailname",shehuifuwuName);
			break;
		case 7:
			intent.putExtra("phonedetailnumber",wangshanggouwuNumber);
			intent.putExtra("phonedetailname",wangshanggouwuName);
			break;
		case 8:
			intent.putExtra("phonedetailnumber",shouhouNumber);
			intent.putExtra("phonedetailname",shouhouName);
			break;
		case 9:
			intent.putExtra("phonedetailnumber",zhengfujiguanNumber);
			intent.putExtra("phonedetailname",zhengfujiguanName);
			break;
		case 10:
			intent.putExtra("phonedetailnumber",tousuNumber);
			intent.putExtra("phonedetailname",tousuName);
			break;
		case 11:
			intent.putExtra("phonedetailnumber",tushuguanNumber);
			intent.putExtra("phonedetailname",tushuguanName);
			break;

		// Reached only for a position outside 0 to 11; the detail screen then gets no
		// phonedetailnumber or phonedetailname extras.
		default:
			break;
		}
		// These two extras are added for every position, so the detail screen can read the
		// category labels and the selected index even when the default branch ran.
		intent.putExtra("phonename", phoneName);
		intent.putExtra("position", position);
        startActivity(intent);
	}

}
