/*
 * Lets the user build a service address from a city, a district and typed detail, and returns it
 * to the caller. Starting values come from intent extras. Tapping the city or district row opens a
 * popup grid whose pick updates both the field and its label. The send button validates the three
 * parts through localInfo, then returns the displayed texts in a RESULT_OK intent and also passes
 * the fields to SharedPrefarence.save under SHARED_LOCAL, with the same key names used for extras
 * and saved entries.
 */
package com.view.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.GridViewAdapter;
import com.rallerel.utils.SharedPrefarence;

import java.util.ArrayList;

/**
 * 推拿地址选择页面
 */
public class SelectedServerLocalActivity extends Activity implements View.OnClickListener {
    private ImageView left_side; // 返回按钮
    private TextView tv_city; // 城市
    private TextView tv_county; // 区县
    private Button send_tv; // 发送按钮
    
    private LinearLayout ll_city; // 北京
    private LinearLayout ll_county; // 区县
    private EditText et_local_info; // 详细地址
    
    private GridViewAdapter cityAdapter;
    private GridViewAdapter countyAdapter;
    private PopupWindow pop; // 弹出框
    private GridView gv;
    private View myView;
    
    private boolean isLocalInfo = false;
    String city;
    String county;
    String info;
    
    public static final String SHARED_LOCAL = "SelectedServerLocalActivity";
    public static final String KEY_CITY = "KEY_CITY";
    public static final String KEY_COUNTY = "KEY_COUNTY";
    public static final String KEY_LOCAL_INFO = "KEY_LOCAL_INFO";
    
    private View lineView;
    /**
     * Holds the grid position of the last pick in either popup, so a city pick and a district pick
     * overwrite the same value; -1 means nothing has been picked yet.
     */
    int clickPsition = -1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuina_serverlocal_layout);
        initView();
        // Read once, so picks made in the popups and the typed detail survive a stop and start.
        initData();
        initListener();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }



    private void initView() {
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_county = (TextView) findViewById(R.id.tv_county);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        ll_county = (LinearLayout) findViewById(R.id.ll_county);
        et_local_info = (EditText) findViewById(R.id.et_local_info);
        // Each adapter gets its own list built here; the item listeners later index a fresh list
        // from the same method, which lines up because both are built in the same fixed order.
        cityAdapter = new GridViewAdapter(this, getCityList());
        countyAdapter = new GridViewAdapter(this, getCountyList());
        lineView = findViewById(R.id.lineView);
        left_side = (ImageView) findViewById(R.id.left_side);
        send_tv = (Button) findViewById(R.id.send_tv);
    }
    
    private void initData() {
        city = getIntent().getStringExtra(KEY_CITY);
        county = getIntent().getStringExtra(KEY_COUNTY);
        info = getIntent().getStringExtra(KEY_LOCAL_INFO);
        
        // Only an empty string falls back to the first list entry, and a missing extra stays null.
        // The fallback is kept in city and county too, so what is shown is what localInfo checks.
        city = "".equals(city) ? getCityList().get(0) : city;
        county = "".equals(county) ? getCountyList().get(0) : county;
        // setText with null shows nothing, so a missing extra gives an empty label while city or
        // county stays null for localInfo to reject.
        tv_city.setText(city);
        tv_county.setText(county);
        et_local_info.setText("".equals(info) ? "" : info);
        
    }

    private void initListener() {
        ll_city.setOnClickListener(this);
        ll_county.setOnClickListener(this);
        left_side.setOnClickListener(this);
        send_tv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // localInfo also refreshes info from the text field, so the saved detail is what
                // is typed at this moment.
                localInfo();
                if(isLocalInfo){
                    Intent intent = new Intent();
                    // The result carries the label texts while the saved entries use the city and
                    // county fields; both hold the same values after initData or a popup pick,
                    // except that a null field shows as an empty label.
                    intent.putExtra(KEY_CITY, tv_city.getText().toString());
                    intent.putExtra(KEY_COUNTY, tv_county.getText().toString());
                    intent.putExtra(KEY_LOCAL_INFO, et_local_info.getText().toString());
                    SharedPrefarence.save(SHARED_LOCAL, KEY_CITY, city);
                    SharedPrefarence.save(SHARED_LOCAL, KEY_COUNTY, county);
                    SharedPrefarence.save(SHARED_LOCAL, KEY_LOCAL_INFO, info);
                    // The result is set before finish so the caller's onActivityResult receives
                    // the address with RESULT_OK.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Builds a new list on each call with 16 districts in a fixed order; index 0 is the fallback
     * initData uses for an empty county extra.
     */
    public ArrayList<String> getCountyList() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("海淀区");
        list.add("朝阳区");
        list.add("昌平区");
        list.add("东城区");
        list.add("西城区");
        list.add("丰台区");
        list.add("石景山区");
        list.add("房山区");
        list.add("大兴区");
        list.add("通州区");
        list.add("顺义区");
        list.add("门头沟区");
        list.add("怀柔区");
        list.add("平谷区");
        list.add("延庆县");
        list.add("密云县");
        return list;
    }
    
    /**
     * A one-entry list, so the city popup offers a single choice, which is also the fallback for
     * an empty city extra.
     */
    public ArrayList<String> getCityList() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("北京市");
        return list;
    }
    
    /**
     * Checks run in the order city, county, detail, and only the first missing part is toasted;
     * for example a null county and empty detail show only 请选择区县. The result is isLocalInfo, which
     * only this method sets to true.
     */
    private boolean localInfo(){
        info = et_local_info.getText().toString();
        if(city == null || "".equals(city)){
            Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
        }else if(county == null || "".equals(county)){
            Toast.makeText(this, "请选择区县", Toast.LENGTH_SHORT).show();
        }else if(info == null || "".equals(info)){
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
        }else{
            isLocalInfo = true;
        }
        return isLocalInfo;
    }
    
    @Override
    public void onClick(View v) {
        // Every click, back included, inflates a new popup and shows it below the detail field
        // before the switch looks at which view was clicked; the back case then dismisses it at
        // once.
        myView = getLayoutInflater().inflate(R.layout.activity_tuina_serverlocal_popwindow,null);
        // The true argument makes the popup focusable, so it takes touches and back-key presses
        // until dismissed.
        pop = new PopupWindow(myView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);      
        pop.setFocusable(true);
        pop.showAsDropDown(et_local_info);
        gv = (GridView) myView.findViewById(R.id.gv);
        switch (v.getId()) {
            case R.id.left_side:
                pop.dismiss();
                finish();
                break;
            case R.id.ll_city:
                gv.setAdapter(cityAdapter);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                        // position indexes a freshly built list in the same order as the
                        // adapter's, so the stored name is the cell that was tapped.
                        city = getCityList().get(position);
                        tv_city.setText(city);
                        if(clickPsition != position){
                            clickPsition = position;
                        }
                        // The popup closes after each pick, so the next choice needs a new popup,
                        // which the next row click inflates.
                        pop.dismiss();
                    }
                });
                break;
            case R.id.ll_county:
                gv.setAdapter(countyAdapter);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                        // For example, tapping position 1 sets county and its label to 朝阳区, then
                        // closes the popup.
                        county = getCountyList().get(position);
                        tv_county.setText(county);
                        if(clickPsition != position){
                            clickPsition = position;
                        }
                        pop.dismiss();
                    }
                });
                break;
        }
        
    }
}
