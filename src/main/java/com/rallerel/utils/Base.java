package com.rallerel.utils;

/**
 * 工具类的标记接口
 */
public interface Base {
}
