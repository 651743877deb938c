package com.gs.util;

import java.util.UUID;

/**
 * ID生成工具类
 */
public abstract class IDUtil {

	/**
	 * 以前缀生成唯一ID
	 * 
	 * @param prefix
	 *            ID前缀
	 * @return 前缀加上去掉'-'的随机UUID,每次调用都不相同
	 */
	public static String createUUid(String prefix) {
		return prefix + UUID.randomUUID().toString().replace("-", "");
	}
}
