/*
 * Lets the user type a phone number and looks up its carrier through a JSON web service, with the
 * request queued through VolleyRequestQueueManager. onCreate inflates the layout, wires the back
 * image and the query button to onClick, and sets the title. A tap on the query button builds a
 * GET URL with the number as the tel parameter. The response listener then either reveals the
 * result panel with the carrier or shows a toast.
 */
package com.view.home;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.netutils.VolleyRequestQueueManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLocationActivity extends Activity implements View.OnClickListener
{
	private TextView title;
	private ImageView left_side;
	private EditText phonenumber_ed;
	private Button qurey_btn;
	private TextView request_tv;
	private LinearLayout queryrequest_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonelocation);
		initViews();
		setDates();
	}
	private void initViews()
	{
		title=(TextView) findViewById(R.id.title);
		left_side=(ImageView) findViewById(R.id.left_side);
		phonenumber_ed=(EditText) findViewById(R.id.phonenumber_ed);
		qurey_btn=(Button) findViewById(R.id.query_btn);
		request_tv=(TextView) findViewById(R.id.request_tv);
		queryrequest_ll=(LinearLayout) findViewById(R.id.queryrequest_ll);
		left_side.setOnClickListener(this);
		qurey_btn.setOnClickListener(this);
	}
	private void setDates()
	{
		title.setText("号码归属地查询");
	}
	@Override
	public void onClick(View v)
	{
		// The back image closes the activity, the query button starts a lookup, and any other id
		// is ignored.
		switch(v.getId())
		{
		case R.id.query_btn:
			getQueryRequest();
			break;
		case R.id.left_side:
			finish();
			break;

		default:
			break;
		}
	}
	private void getQueryRequest()
	{
		// An empty field stops here with a toast and sends no request. Text with only spaces is
		// not trimmed, so it is sent as typed.
		if(phonenumber_ed.getText().toString().equals(""))
		{
			Toast.makeText(getApplicationContext(), "请输入要查询的号码", Toast.LENGTH_SHORT).show();
			return;
		}
		queryrequest_ll.setVisibility(View.GONE);//每次查询前都隐藏
		Uri.Builder uriBuilder = Uri.parse("http://apis.baidu.com/apistore/mobilephoneservice/mobilephone").buildUpon();
		// appendQueryParameter percent-encodes the typed text, so input such as 138 0000 becomes
		// tel=138%200000 in the URL.
		uriBuilder.appendQueryParameter("tel", phonenumber_ed.getText().toString());
		String url = uriBuilder.build().toString();
		// The request is queued under the tag phonelocation so the queue manager can address it by
		// that tag.
		VolleyRequestQueueManager.addRequest(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>()
		{

			@Override
			public void onResponse(JSONObject response)
			{
				try
				{
					// A success errMsg shows retData.carrier. Any other errMsg shows a toast. A
					// missing key throws JSONException, which is only printed, so the panel stays
					// hidden.
					if(response.getString("errMsg").equals("success"))
					{
						// The panel was hidden when the query was sent, so a failed query does not
						// leave the previous carrier on screen.
						queryrequest_ll.setVisibility(View.VISIBLE);
						request_tv.setText(response.getJSONObject("retData").getString("carrier"));
					}
					else
					{
						Toast.makeText(getApplicationContext(), "请输入正确的号码", Toast.LENGTH_SHORT).show();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				// Network and HTTP errors only raise a toast, and the panel stays hidden from the
				// send step.
				Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
			}
		})
		{
			// 接口要求在请求头中携带 apikey
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError
			{
				Map<String, String> header = new HashMap<String, String>();
				header.put("apikey", "YOUR_API_KEY");
				return  header;
			}
		}, "phonelocation");
	}

}
