/*
 * One shared request queue with no response cache, running over HttpURLConnection. Each request is
 * tagged so requests can be cancelled in groups.
 */
package com.rallerel.netutils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * 全局唯一的Volley请求队列, 由MyApplication启动
 */
public class VolleyRequestQueueManager {
	public static RequestQueue requestQueue = new RequestQueue(new NoCache(),
			new BasicNetwork(new HurlStack()));

	public static void addRequest(Request<?> request, String tag) {
		request.setTag(tag);
		requestQueue.add(request);
	}

	public static void cancelRequest(String tag) {
		// Volley matches tags by reference, so callers must pass the same constant or literal they
		// used when adding.
		requestQueue.cancelAll(tag);
	}
}
