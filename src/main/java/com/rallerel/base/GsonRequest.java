/*
 * Volley request that decodes the response body with Gson into an instance of the class given at
 * construction and passes it to a success listener. Decoding runs in parseNetworkResponse. An
 * unsupported charset or malformed JSON becomes a ParseError, which Volley hands to the error
 * listener instead of calling deliverResponse.
 */
package com.rallerel.base;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

public class GsonRequest<T> extends Request<T> {
	

	private final Gson mGson;
	private final Class<T> mClass;
	private final Response.Listener<T> mListener;

	/**
	 * 发起Volley请求，并将返回的Json解析为实体类
	 * 
	 * @param method
	 *            请求POST或者GET
	 * @param url
	 *            请求的URL地址
	 * @param cls
	 *            需要生成的Json实体类
	 * @param listener
	 *            请求成功回调
	 * @param errorListener
	 *            请求失败的回调
	 */
	public GsonRequest(int method, String url, Class<T> cls,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		
		super(method, url, errorListener);

		mClass = cls;
		mListener = listener;
		mGson = new Gson();
	}


	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result;

		try {
			// 解析返回的结果
			String jsonStr = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// The charset comes from the Content-Type header and the cache entry from the
			// response's cache headers, so caching follows what the server sent.
			result = Response.success(mGson.fromJson(jsonStr, mClass),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) { //解析异常错误返回结果
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) { //解析异常错误返回结果
			result = Response.error(new ParseError(e));
		}

		return result;
	}

	@Override
	protected void deliverResponse(T response) {
		// response超类方法用来回调
		mListener.onResponse(response);
	}

}
