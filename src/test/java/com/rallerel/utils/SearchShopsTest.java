/*
 * Calls SearchShops.searchByName directly, with no activity, against the local server. It checks
 * the fields of the single dumpling-shop match, three results for a one-character part of a name,
 * none for an unknown name, and null for an empty name.
 */
package com.rallerel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorletia.rallerel.TestSupport;
import com.rallerel.bean.ShopBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchShopsTest {
	@Before
	public void startServer() {
		TestSupport.startServer();
	}

	@Test
	public void searchByNameReturnsMatchingShopsAndNullWhenRefused() {
		List<ShopBean> shops = SearchShops.searchByName("饺子");
		assertEquals(1, shops.size());
		ShopBean shop = shops.get(0);
		assertEquals("55bca1566ec6b60c2500002b", shop.get_id());
		assertEquals("老字号饺子馆", shop.getName());
		assertEquals("30", shop.getCost());
		assertEquals(39.9512, shop.getLatitude(), 1e-9);
		assertEquals("http://api.storeapp.example/img/shop.png", shop.getLogo());
		assertEquals(3, SearchShops.searchByName("小").size());
		assertEquals(0, SearchShops.searchByName("没有这家店").size());
		// An empty name gives null, unlike the empty list returned for a name that matches
		// nothing.
		assertNull(SearchShops.searchByName(""));
	}
}
