package com.gs.parallel;

import com.gs.parallel.template.TaskRunnable;
import com.gs.parallel.vo.TaskInfo;

import java.util.List;
import java.util.Map;

/**
 * 并发流程管理器接口类,定义了并发管理器共有接口行为
 * 
 * 
 */
public interface ParallelManager<C extends TaskRunnable<V>, V> {

	/**
	 * 向管理器添加一个任务线程,并且由管理器现行管理!
	 * 
	 * @param command
	 *            实现了TaskRunnable接口的任务线程类
	 * @return 添加的线程ID,如果command为null,则返回空字符串
	 */
	public abstract String addTaskAndExecute(C command);

	/**
	 * 向管理器添加包含任务线程的TaskInfo列表,并且由管理器现行管理!
	 * 
	 * @param taskInfos
	 *            包含由命令模式包装的实现了TaskRunnable接口的任务线程列表
	 */
	public abstract void addTaskAndExecute(List<TaskInfo<C, V>> taskInfos);

	/**
	 * 关闭管理器中所有线程池,让其停止相应!
	 * 
	 */
	public abstract void shutdownManager();

	/**
	 * 关闭管理器中所有线程池,让其立即停止相应!
	 * 
	 */
	public abstract List<TaskInfo> shutdownManagerNow();

	/**
	 * 得到管理器管理的线程TaskInfo列表
	 * 
	 * @return 包含由管理器管理的由命令模式包装的任务线程列表
	 */
	public abstract List<TaskInfo> getTaskList();

	/**
	 * 以列表形式返回管理器管理的所有任务线程TaskInfo的最终状态,
	 * 如果任务没有完成,则返回''正执行''的状态信息
	 * 
	 * @return 返回管理器管理的所有任务线程的最终状态,如果任务没有完成,则返回''正执行''的状态信息
	 */
	public abstract List<TaskInfo> queryFinalResult();
	/**
	 * 以HashMap形式返回管理器管理的所有任务线程的最终状态,
	 * 如果任务没有完成,则返回''正执行''的状态信息
	 * <p>
	 * HashMap(Key(String),Value(String))
	 * Key:返回任务线程的Uid标识</br>
	 * Value:返回任务线程的Call方法返回值
	 * </p>
	 */
	public abstract Map<String,V> getCallBackMap();
	
	/**
	 * 返回管理器是否退出
	 * 
	 * @return 如果管理器退出,返回true
	 */
	public abstract boolean isExit();
}
