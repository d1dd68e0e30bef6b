/*
 * A Volley JSON GET whose headers always carry an apikey entry, so every request built with it
 * authenticates to the external deal and city APIs.
 */
package com.rallerel.netutils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * apis.baidu.com的GET请求, 接口要求在请求头中携带apikey
 */
class ApiStoreRequest extends JsonObjectRequest {

	public ApiStoreRequest(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.GET, url, null, listener, errorListener);
	}

	/**
	 * Returns a new map holding only the apikey header, in place of the default headers rather
	 * than added to them.
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> header = new HashMap<String, String>();
		header.put("apikey", "YOUR_API_KEY");
		return header;
	}
}
