/*
 * Builds a ParallelManager from a type name and a pool size. All three public overloads hand off
 * to managerFactory, which fills in defaults before choosing the implementation. A type that
 * StringUtil.checkStringValue rejects becomes SimpleTaskParallel, and a size below 1 becomes
 * DefaultPoolSize (5). Any type string other than the two known constants also yields a
 * SimpleManager.
 */
package com.gs.parallel;

import static com.gs.parallel.constant.Constants.DefaultPoolSize;
import static com.gs.parallel.constant.Constants.PoolType_SimpleTaskParallel;
import static com.gs.parallel.constant.Constants.PoolType_SubTaskParallel;

import com.gs.parallel.impl.SimpleManager;
import com.gs.parallel.impl.SubTaskParallelManager;
import com.gs.util.StringUtil;

/**
 * 并发管理器工厂类,通过传入参数(Type,Size)还获得相应的并发管理器实例
 * 
 * 
 */
public class ParallelManagerFactory {

	/**
	 * 通过传入参数(Type,Size)还获得相应的并发管理器实例
	 * 
	 * @param type
	 *            (管理器类型,可以以常量枚举的方式输入,目前可用的参数:SimpleTaskParallel、SubTaskParallel;默认参数:SimpleTaskParallel)
	 * @param size
	 *            (并发线程池大小,默认为5)
	 * @return 返回管理器实例对象
	 */
	@SuppressWarnings("rawtypes")
	public static ParallelManager newInstance(String type, int size) {
		return managerFactory(type, size);
	}

	/**
	 * 通过传入参数(Type,Size)还获得相应的并发管理器实例
	 * 
	 * @param type
	 *            (管理器类型,可以以常量枚举的方式输入,目前可用的参数:SimpleTaskParallel、SubTaskParallel;默认参数:SimpleTaskParallel)
	 * @return 返回管理器实例对象
	 */
	@SuppressWarnings("rawtypes")
	public static ParallelManager newInstance(String type) {
		return managerFactory(type, DefaultPoolSize);
	}

	/**
	 * 通过传入参数Size还获得相应的并发管理器实例
	 * 
	 * @param size
	 *            (并发线程池大小,默认为5)
	 * @return 返回常规管理器实例对象,类型SimpleManager
	 */
	@SuppressWarnings("rawtypes")
	public static ParallelManager newInstance(int size) {
		// The type is fixed to the simple kind here, but the size still goes through the same
		// lower-bound check below.
		return managerFactory(PoolType_SimpleTaskParallel, size);
	}

	/**
	 * 产生并发管理器实例
	 * 
	 * @param type
	 *            (管理器类型,可以以常量枚举的方式输入,目前可用的参数:SimpleTaskParallel、SubTaskParallel;默认参数:SimpleTaskParallel)
	 * @param size
	 *            (并发线程池大小,默认为5)
	 * @return 返回管理器实例对象
	 */
	@SuppressWarnings("rawtypes")
	private static ParallelManager managerFactory(String type, int size) {
		ParallelManager instance = null;
		if (!StringUtil.checkStringValue(type))
			type = PoolType_SimpleTaskParallel;
		// Zero or negative sizes are replaced, so newInstance("SubTaskParallel", 0) gives a
		// SubTaskParallelManager whose pool has 5 threads.
		if (size < 1)
			size = DefaultPoolSize;
		// The match is an exact, case-sensitive equals, so "subtaskparallel" falls through to the
		// last branch and yields a SimpleManager.
		if (PoolType_SimpleTaskParallel.equals(type))
			instance = new SimpleManager(size);
		else if (PoolType_SubTaskParallel.equals(type))
			instance = new SubTaskParallelManager(size);
		else
			instance = new SimpleManager(size);
		return instance;
	}
}
