/*
 * Stand-in for the map SDK's route planning service. It answers on the main thread with one straight
 * step from start to end: its great-circle distance and the time at a mode's speed (walking 5 km/h,
 * transit 20 km/h, driving 40 km/h). A place name resolves through com.standin.map.Places; an unknown
 * place, or a node at (0,0), gives RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.standin.map.Places;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** Answers no more searches. */
	public void destroy() {
		listener = null;
	}

	private static LatLng resolve(PlanNode node, String city) {
		LatLng location = null;
		if (node != null && node.location != null) {
			location = node.location;
		} else if (node != null) {
			int i = Places.find(node.city != null ? node.city : city, node.place);
			location = i < 0 ? null : Places.location(i);
		}
		return location == null || (location.latitude == 0 && location.longitude == 0) ? null : location;
	}

	/** {distance in metres, time in seconds} of the straight step, or null if an end is unknown. */
	private static int[] plan(PlanNode from, PlanNode to, String city, int kmPerHour) {
		LatLng start = resolve(from, city);
		LatLng end = resolve(to, city);
		if (start == null || end == null) {
			return null;
		}
		int metres = (int) Math.round(Places.distance(start, end));
		return new int[] { metres, (int) Math.round(metres * 3.6 / kmPerHour) };
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		int[] d = plan(option.from, option.to, null, 5);
		final WalkingRouteResult result = new WalkingRouteResult(d == null ? null
				: new WalkingRouteLine(new WalkingRouteLine.WalkingStep("从起点步行" + d[0] + "米到达终点", d[0], d[1])));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		int[] d = plan(option.from, option.to, option.city, 20);
		final TransitRouteResult result = new TransitRouteResult(d == null ? null
				: new TransitRouteLine(new TransitRouteLine.TransitStep("从起点乘公交" + d[0] + "米到达终点", d[0], d[1])));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
		return true;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		int[] d = plan(option.from, option.to, null, 40);
		final DrivingRouteResult result = new DrivingRouteResult(d == null ? null
				: new DrivingRouteLine(new DrivingRouteLine.DrivingStep("从起点驾车" + d[0] + "米到达终点", d[0], d[1])));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}
}
