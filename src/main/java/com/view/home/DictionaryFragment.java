/*
 * Looks up a word in an online dictionary in one of two directions, English to Chinese or Chinese
 * to English, chosen by a label the user toggles. A query tap reads the label into from and to,
 * hides the old result and sends a GET request. That request carries the word, both language codes
 * and an apikey header. The reply fills the headword, the phonetic lines and a list of
 * part-of-speech meanings held in resultlist, which DictionaryResultAdapter displays.
 */
package com.view.home;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.DictionaryResultAdapter;
import com.rallerel.netutils.VolleyRequestQueueManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 词典发现
 * http://apis.baidu.com/apistore/tranlateservice/dictionary
 *http://apis.baidu.com/apistore/tranlateservice/dictionary?query=good&from=en&to=zh
 */
public class DictionaryFragment extends Fragment implements View.OnClickListener{

	private View view;
	private LinearLayout Language_ll;//选择语言的布局
	private TextView Language_tv;//选择语言
	
	private LinearLayout queryresult_ll;//查询结果区域的总布局
	private TextView wordbody_tv;//查询结果的单词主体（中文或英文）
	private TextView ph_am_tv;//美式音标(有中文音标则呈现中文音标)
	private TextView ph_en_tv;//英式音标
	
	private ListView queryrequest_lv;//查询结果列表
	private DictionaryResultAdapter adapter;//结果列表的适配器
	private List<Map<String,String>> resultlist;//结果列表的信息
	
	private EditText queryword_ed;//查询内容输入区域
	private Button query_btn;//查询按钮
	private TextView en_tv;//英语国际音标(固定)
	private TextView am_tv;//美式国际音标(固定)
	private TextView title;
	
	/**
	 * Written on each query tap before getQueryResult runs, which needs both of them set.
	 */
	String from;//查询的语言
	String to;//查询结果的语言
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // The inflated view is kept in a field because initViews looks up every widget through
		 // it.
		 view = inflater.inflate(R.layout.fragment_dictionary_discover, null);
		 initViews();
		return view;
	}

	private void initViews() {
		en_tv = (TextView)view.findViewById(R.id.en_tv);
		am_tv = (TextView)view.findViewById(R.id.am_tv);
		title = (TextView)view.findViewById(R.id.title);
		wordbody_tv = (TextView)view.findViewById(R.id.wordbody_tv);
		ph_am_tv = (TextView)view.findViewById(R.id.ph_am_tv);
		ph_en_tv = (TextView)view.findViewById(R.id.ph_en_tv);
		Language_tv = (TextView)view.findViewById(R.id.Language_tv);
		Language_ll = (LinearLayout)view.findViewById(R.id.Language_ll);
		queryresult_ll = (LinearLayout)view.findViewById(R.id.queryresult_ll);
		query_btn = (Button)view.findViewById(R.id.query_btn);
		resultlist = new ArrayList<Map<String,String>>();
		queryword_ed = (EditText)view.findViewById(R.id.queryword_ed);
		queryrequest_lv = (ListView)view.findViewById(R.id.queryrequest_lv);
		queryrequest_lv.setDividerHeight(0);
		Language_ll.setOnClickListener(this);
		query_btn.setOnClickListener(this);
		// The adapter wraps resultlist itself, so refilling that list and attaching the adapter
		// again refreshes the rows.
		adapter = new DictionaryResultAdapter(resultlist, getActivity());

		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.query_btn:
			// The label alone picks the pair: 英汉 gives en to zh, and any other text gives zh to
			// en.
			if(Language_tv.getText().equals("英汉")){
				 from = "en";
				 to = "zh";
			}else{
				 from = "zh";
				 to = "en";
			}
			queryresult_ll.setVisibility(View.GONE);//每次查询前都隐藏
			getQueryResult();
			break;
		case R.id.Language_ll:
			 // Each tap flips the label between the two directions. The codes change only at the
			 // next query tap.
			 if(Language_tv.getText().equals("英汉")){
				 Language_tv.setText("汉英");
			 }else{
				 Language_tv.setText("英汉");
			 }
			break;

		default:
			break;
		}
		
	}
	
	private void getQueryResult() {
		// An empty field only shows a toast and sends no request. Text made only of spaces is
		// still sent.
		if(queryword_ed.getText().toString().equals("")){
			Toast.makeText(getActivity(), "请输入要查询的内容", Toast.LENGTH_SHORT).show();
		}else{
			// The word and both codes go in as query parameters that Uri.Builder percent-encodes.
			// For example, 你好 is sent as UTF-8 escapes with from=zh&to=en.
			Uri.Builder uriBuilder = Uri.parse("http://apis.baidu.com/apistore/tranlateservice/dictionary")
											.buildUpon()
											.appendQueryParameter("query", queryword_ed.getText().toString())
											.appendQueryParameter("from", from)
											.appendQueryParameter("to", to);
			uriBuilder.build().toString();
			Request<JSONObject> jsonobjectrequest = new JsonObjectRequest(Request.Method.GET, uriBuilder.toString(), null,
									new Response.Listener<JSONObject>() {
		
						@Override
						public void onResponse(JSONObject response) {
							// The user may have left the dictionary before the reply; it has nowhere to go.
							if (getActivity() == null) {
								return;
							}
							try {
								// The reply must pass two checks: errMsg must be success, and
								// word_name must be non-empty. Only then is the result area shown,
								// and each failed check shows a toast instead.
								if(response.getString("errMsg").equals("success")){
									JSONObject response_retData = response.getJSONObject("retData");
									JSONObject object_dict_result = response_retData.getJSONObject("dict_result");
									String word_name = object_dict_result.getString("word_name");
									if(!word_name.equals("")){
										queryresult_ll.setVisibility(View.VISIBLE);
										wordbody_tv.setText(word_name);
										JSONArray array_symbols = object_dict_result.getJSONArray("symbols");
										// Only the first symbol entry is read. An empty array
										// throws JSONException, which hides the result again.
										JSONObject jsonObject = array_symbols.getJSONObject(0);
										// The direction sent with the query decides which phonetic
										// keys are read, whatever the label shows now.
										if(from.equals("en")){
											// English queries read both ph_am and ph_en and show
											// both phonetic rows. A missing key throws and hides
											// the area.
											String ph_am = jsonObject.getString("ph_am");
											String ph_en = jsonObject.getString("ph_en");
											am_tv.setVisibility(View.VISIBLE);
											en_tv.setVisibility(View.VISIBLE);
											ph_en_tv.setVisibility(View.VISIBLE);
											ph_am_tv.setText(ph_am);
											ph_en_tv.setText(ph_en);
										}else{
											// Chinese queries have one phonetic, placed in the
											// ph_am view while the English row and both fixed
											// labels are hidden.
											String ph_zh = jsonObject.getString("ph_zh");//中文音标
											am_tv.setVisibility(View.GONE);
											en_tv.setVisibility(View.GONE);
											ph_en_tv.setVisibility(View.GONE);
											ph_am_tv.setText(ph_zh);
										}
										// Each part entry becomes one list row, a map with part
										// and means keys.
										JSONArray array_parts = jsonObject.getJSONArray("parts");
										List<Map<String,String>> list = new ArrayList<Map<String,String>>();
										for(int i=0;i<array_parts.length();i++){
											Map<String,String> map = new HashMap<String,String>();
											JSONObject object_part = array_parts.getJSONObject(i);
											map.put("part", object_part.getString("part"));
											map.put("means", object_part.getString("means"));
											list.add(map);
										}
										if(resultlist.size()!=0){
											resultlist.clear();//每次执行在resultlist中添加新数据前先将之前的数据清空
										}
										resultlist.addAll(list);
										// Setting the adapter again, rather than notifying it,
										// makes the list rebuild from the refilled resultlist.
										// Before the first result the list has no adapter.
										queryrequest_lv.setAdapter(adapter);
									}else{
										Toast.makeText(getActivity().getApplicationContext(), "没有查询到"+queryword_ed.getText().toString(), Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(getActivity(), "没有查询到"+queryword_ed.getText().toString()+"结果", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								// Any missing key or empty array ends up here and hides the area,
								// even if it was just shown.
								queryresult_ll.setVisibility(View.GONE);
								e.printStackTrace();
							}
						}},
						new Response.ErrorListener() {
		
							@Override
							public void onErrorResponse(VolleyError error) {
								// As in the success path, no toast is shown once the fragment is
								// detached.
								if (getActivity() == null) {
									return;
								}
								Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
								
							}
						
					}){
						// Volley calls this when it sends the request, so the apikey header goes
						// on every query.
						@Override
						public Map<String, String> getHeaders() throws AuthFailureError {
							Map<String, String> header=new HashMap<String, String>();
							header.put("apikey","YOUR_API_KEY");
							return header;
						}
				
			};
			
			VolleyRequestQueueManager.addRequest(jsonobjectrequest, "Ipquery");
		}
	}

}
