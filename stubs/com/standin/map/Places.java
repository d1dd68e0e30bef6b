/*
 * Stand-in data for the map SDK's search service: a small table of places (city, district, name,
 * latitude, longitude) that the stand-in GeoCoder and RoutePlanSearch answer from. Not a map service.
 */
package com.standin.map;

import com.baidu.mapapi.model.LatLng;

public class Places {
	// The first entry of a city stands for the city itself.
	private static final String[] TABLE = {
		"北京市 东城区 天安门 39.9087 116.3975",
		"北京市 东城区 北京站 39.9029 116.4270",
		"北京市 东城区 王府井 39.9142 116.4109",
		"北京市 西城区 西单 39.9072 116.3740",
		"北京市 西城区 西直门 39.9406 116.3551",
		"北京市 海淀区 中关村 39.9834 116.3160",
		"北京市 海淀区 颐和园 39.9999 116.2755",
		"北京市 朝阳区 国贸 39.9087 116.4605",
		"上海市 黄浦区 人民广场 31.2317 121.4726",
		"上海市 浦东新区 陆家嘴 31.2397 121.4998",
		"天津市 河北区 天津站 39.1365 117.2103",
		"西安市 莲湖区 钟楼 34.2610 108.9423",
		"西安市 雁塔区 大雁塔 34.2192 108.9647",
		"广州市 海珠区 广州塔 23.1065 113.3245",
		"深圳市 福田区 市民中心 22.5431 114.0579",
		"成都市 锦江区 春熙路 30.6570 104.0810",
		"杭州市 西湖区 西湖 30.2590 120.1490",
		"南京市 秦淮区 夫子庙 32.0203 118.7884",
		"武汉市 武昌区 黄鹤楼 30.5446 114.3022"
	};

	private static String[] row(int i) {
		return TABLE[i].split(" ");
	}

	private static String shortCity(String city) {
		return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}

	/** The entry an address names: a place of the given city (or of a city the address names), else a city; -1 if none. */
	public static int find(String city, String address) {
		if (address == null || address.length() == 0) {
			return -1;
		}
		for (int i = 0; i < TABLE.length; i++) {
			String[] r = row(i);
			String c = shortCity(r[0]);
			if (address.contains(r[2]) && (address.contains(c) || city == null || shortCity(city).equals(c))) {
				return i;
			}
		}
		for (int i = 0; i < TABLE.length; i++) {
			if (address.contains(shortCity(row(i)[0]))) {
				return i;
			}
		}
		return -1;
	}

	/** The entry nearest to a position. */
	public static int nearest(LatLng position) {
		int best = 0;
		for (int i = 1; i < TABLE.length; i++) {
			if (distance(position, location(i)) < distance(position, location(best))) {
				best = i;
			}
		}
		return best;
	}

	public static LatLng location(int i) {
		String[] r = row(i);
		return new LatLng(Double.parseDouble(r[3]), Double.parseDouble(r[4]));
	}

	public static String city(int i) {
		return row(i)[0];
	}

	/** e.g. "北京市东城区天安门" */
	public static String address(int i) {
		String[] r = row(i);
		return r[0] + r[1] + r[2];
	}

	/** Great-circle distance in metres (haversine). */
	public static double distance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
