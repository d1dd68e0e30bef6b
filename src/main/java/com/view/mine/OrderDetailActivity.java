/*
 * Shows the items of one order and lets the user pay for it or, once paid, evaluate it. onCreate
 * reads the tab flag, order id and price from the launching intent, builds the list bound to
 * OrderDetailAdapter and picks the title and button text. It then requests the order's items over
 * Volley. The response handler turns each item into a name/totalprice/count map and adds them to
 * the list shared with the adapter. The button opens PayCheckActivity with the price and order id,
 * or OrderEvaluateActivity.
 */
package com.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.view.home.pay.PayCheckActivity;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.OrderDetailAdapter;
import com.rallerel.netutils.VolleyRequestQueueManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends Activity implements View.OnClickListener {
    private TextView title ;
    private ImageView left_side ;
    private Button orderpay_btn ;
    private ListView orderdetail_lv ;
    private int Whether_Pay ;
    private String _id ;
    private String totalPrice;

    private List<Map<String, String>> orderDetailList;//储存所有订单详情数据
    private OrderDetailAdapter adapter ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderpay);
        Intent intent = getIntent();
        Whether_Pay = intent.getIntExtra("Whether_Pay", -1); //获取是否支付，1表示未支付，2表示已支付
        this._id = intent.getStringExtra("_id");
        this.totalPrice = intent.getStringExtra("price");
        // Runs after the extras are read, because the adapter is constructed with _id.
        initViews();
        setDates();
        getOrderDetailList();
    }

    private void initViews() {
        this.title = (TextView) findViewById(R.id.title);
        this.left_side = (ImageView) findViewById(R.id.left_side);
        this.orderdetail_lv = (ListView) findViewById(R.id.orderdetail_lv);
        this.orderDetailList = new ArrayList<Map<String, String>>();
        this.orderpay_btn = (Button) findViewById(R.id.orderpay_btn);
        this.adapter = new OrderDetailAdapter(orderDetailList, OrderDetailActivity.this, _id);
        // Gap between item rows, in pixels.
        orderdetail_lv.setDividerHeight(7);
        orderdetail_lv.setAdapter(adapter);
        orderpay_btn.setOnClickListener(this);
        left_side.setOnClickListener(this);
    }

    private void setDates() {
        // Any flag other than 1 takes the paid branch, including the -1 default when the extra is
        // missing.
        if(Whether_Pay == 1){
            title.setText("确认订单");
            orderpay_btn.setText("立即支付");
        } else{
            title.setText("订单详情");
            orderpay_btn.setText("评价订单");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_side:
                finish();
                break;

            case R.id.orderpay_btn :
                // Uses the same test as setDates, so the button's action matches its label.
                if(Whether_Pay == 1){
                    Intent intent = new Intent() ;
                    intent.setClass(this, PayCheckActivity.class);
                    intent.putExtra("price", totalPrice);
                    intent.putExtra("orderId", _id);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent() ;
                    intent.setClass(this, OrderEvaluateActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    public void getOrderDetailList(){
        // Items are gathered in this local list and added to orderDetailList only after the loop.
        // A JSONException part-way through therefore leaves the screen list unchanged.
        final List<Map<String, String>> detailList = new ArrayList<Map<String, String>>();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "http://api.backend.example/api/backstagefood/" + _id,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // When success is false, nothing is added and no message is shown. A missing
                    // success key throws JSONException, which is caught below.
                    if(response.getBoolean("success")){
                        JSONArray array_data = response.getJSONArray("data");
                        for (int i=0; i<array_data.length();i++){
                            JSONObject object_data = array_data.getJSONObject(i);
                            Map<String, String> item = new HashMap<String, String>();
                            //获取name,totalprice,count
                            String name = object_data.getString("name");
                            String price = object_data.getString("totalprice");
                            String count = object_data.getString("count");

                            item.put("name", name);
                            item.put("totalprice", price);
                            item.put("count", count);
                            detailList.add(item);
                        }
                        orderDetailList.addAll(detailList);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // A network error is reported in a toast, and the list stays empty.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(OrderDetailActivity.this, "网络异常,加载失败", Toast.LENGTH_SHORT).show();
            }
        });
        // Queued through VolleyRequestQueueManager under the tag "orderDetail"; the listeners
        // above run when the request completes.
        VolleyRequestQueueManager.addRequest(jsonObjectRequest,"orderDetail");
    }
}
