package com.gs.util;

/**
 * 字符串工具类
 */
public abstract class StringUtil {

	/**
	 * 检查字符串是否有值
	 * 
	 * @param value
	 *            要检查的字符串
	 * @return 不为null、不为空且不全是空白时返回true
	 */
	public static boolean checkStringValue(String value) {
		return value != null && value.trim().length() > 0;
	}
}
