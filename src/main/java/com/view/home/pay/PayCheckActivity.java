package com.view.home.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.rallerel.chaoyang.R;
import com.standin.pay.PayService;

/**
 * 订单支付
 */
public class PayCheckActivity extends Activity implements OnClickListener {
	private TextView title;
	private ImageView left_side;
	private TextView shopname_tv, orderid_tv, price_tv, paystate_tv;
	private Button pay_btn;
	private String orderId, price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paycheck);
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		shopname_tv = (TextView) findViewById(R.id.shopname_tv);
		orderid_tv = (TextView) findViewById(R.id.orderid_tv);
		price_tv = (TextView) findViewById(R.id.price_tv);
		paystate_tv = (TextView) findViewById(R.id.paystate_tv);
		pay_btn = (Button) findViewById(R.id.pay_btn);
		left_side.setOnClickListener(this);
		pay_btn.setOnClickListener(this);

		orderId = getIntent().getStringExtra("orderId");
		price = getIntent().getStringExtra("price");
		title.setText("支付");
		String shopName = getIntent().getStringExtra("shopName");
		shopname_tv.setText("商家：" + (shopName == null ? "" : shopName));
		orderid_tv.setText("订单号：" + orderId);
		price_tv.setText("金额：￥" + price);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		case R.id.pay_btn:
			String state = PayService.pay(this, orderId, price) ? "支付成功" : "支付未完成";
			paystate_tv.setText(state);
			Toast.makeText(getApplicationContext(), state, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
