/*
 * Orders ShopBeans for list sorting by the chosen mode. Distance and sales arrive as strings and
 * are parsed, and infinite sentinels push missing values to the end.
 */
package com.rallerel.utils;

import com.rallerel.bean.ShopBean;

import java.util.Comparator;

/**
 * 商家排序: 3 距离最近(升序), 1 销量最佳(降序), 2 好评如潮(降序)。
 * 缺少或无法解析的值排在最后。
 */
public class CompareList implements Comparator<ShopBean> {
	private int mode;

	public CompareList(int mode) {
		this.mode = mode;
	}

	@Override
	public int compare(ShopBean lhs, ShopBean rhs) {
		switch (mode) {
		case 3:
			return Double.compare(toNumber(lhs.getDistance(), Double.POSITIVE_INFINITY),
					toNumber(rhs.getDistance(), Double.POSITIVE_INFINITY));
		case 1:
			// The arguments are swapped for descending order: sales "30" and "5" put 30 first.
			// "abc" parses to negative infinity, so it sorts last.
			return Double.compare(toNumber(rhs.getSaleCount(), Double.NEGATIVE_INFINITY),
					toNumber(lhs.getSaleCount(), Double.NEGATIVE_INFINITY));
		case 2:
			return Double.compare(rateOf(rhs), rateOf(lhs));
		default:
			// Any other mode treats all shops as equal, so a stable sort leaves their order
			// unchanged.
			return 0;
		}
	}

	private static double rateOf(ShopBean shop) {
		Double rate = shop.getRate();
		if (rate == null || rate.isNaN()) {
			return Double.NEGATIVE_INFINITY;
		}
		return rate;
	}

	private static double toNumber(String value, double missing) {
		if (value == null) {
			return missing;
		}
		try {
			double d = Double.parseDouble(value.trim());
			return Double.isNaN(d) ? missing : d;
		} catch (NumberFormatException e) {
			return missing;
		}
	}
}
