/*
 * Holds the defaults that the factory and managers share: the type names, a pool size of 5, a
 * result wait of 1000 ms and the ID prefix. It also holds a lazily created sequence counter and a
 * shared logger.
 */
package com.gs.parallel.constant;

import com.gs.util.IDUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Constants {

	private static Logger commonLogger = null;
	private static AtomicInteger count = null;

	/**
	 * The method is synchronized so that concurrent first callers share one counter. Values start
	 * at 0 and rise by one per call, so the first three calls return 0, 1 and 2.
	 */
	public static synchronized int getCount() {
		if (count == null)
			count = new AtomicInteger(0);
		return count.getAndIncrement();
	}

	public static Logger getCommonLogger() {
		if (commonLogger == null)
			commonLogger = LoggerFactory.getLogger(Constants.class);
		return commonLogger;
	}
	/**
	 * 默认并发池大小,默认为5
	 * 
	 */
	public static final int DefaultPoolSize = 5;
	/**
	 * 并发池类型常量:最简单的任务模式,默认使用Execute作为并发调度器<b>SimpleTaskParallel</b>
	 * 
	 */
	public static final String PoolType_SimpleTaskParallel = "SimpleTaskParallel";
	/**
	 * 并发池类型常量:带计数器任务的任务模式,默认使用Execute作为并发调度器<b>SubTaskParallel</b>
	 * 
	 */
	public static final String PoolType_SubTaskParallel = "SubTaskParallel";
	/**
	 * 默认并发模式,默认为SimpleTaskParallel模式
	 */
	public static final String DefaultPoolType = PoolType_SimpleTaskParallel;

	/**
	 * 默认并发管理器ID生成前缀
	 */
	public static final String DefaultPreFix = "PARA";

	/**
	 * 默认并发操作取结果 等待时间,默认为 <b>1000ms</b>
	 */
	public static final long DefaultMaxWaitTime = 1000;

	/**
	 * 默认生成管理器ID
	 * 
	 * @return 以默认前缀生成的管理器ID
	 */
	public static String createUUid() {
		return IDUtil.createUUid(DefaultPreFix);
	}
}
