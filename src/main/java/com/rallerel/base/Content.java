/*
 * Holds five public string constants, each equal to its own name, for use as fixed keys by any
 * class.
 */
package com.rallerel.base;

//常用常量静态类
public class Content {
	
    public static final String SHOP_DETAIL = "SHOP_DETAIL";
    public static final String SHOP_RECOMMEND_DETAIL = "SHOP_RECOMMEND_DETAIL";
    public static final String SHOP = "SHOP";
    public static final String NEARBY_SHOP = "NEARBY_SHOP";
    public static final String HOME_SHOP_DETAIL = "HOME_SHOP_DETAIL";
}
