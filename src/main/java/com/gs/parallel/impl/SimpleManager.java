/*
 * Runs TaskRunnable<String> commands on a fixed thread pool sized at construction. Each task is
 * recorded as a TaskInfo in taskList, and its Future is stored in futureMap under the task's ID.
 * queryFinalResult matches futures to task infos by that ID, marks finished ones TERMINATED and
 * refills callBackMap with each call's return value. shutdownManager, shutdownManagerNow and
 * getCallBackMap all go through that method, and only getCallBackMap takes the lock.
 */
package com.gs.parallel.impl;

import static com.gs.parallel.constant.Constants.DefaultMaxWaitTime;

import com.gs.parallel.ParallelManager;
import com.gs.parallel.template.TaskRunnable;
import com.gs.parallel.vo.TaskInfo;
import com.gs.util.ExceptionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 并发流程管理器内部实现类
 * 
 * 
 */
public class SimpleManager implements
		ParallelManager<TaskRunnable<String>, String> {

	/**
	 * 任务线程池
	 */
	private ExecutorService taskPool;
	/**
	 * 任务执行管理容器
	 */
	private Map<String, Future<String>> futureMap;
	/**
	 * 任务线程池大小
	 */
	private int poolSize = 2;
	/**
	 * 线程任务描述列表
	 */
	private List<TaskInfo> taskList;
	/**
	 * 重入锁
	 */
	private ReentrantLock lock = new ReentrantLock();
	/**
	 * 返回值缓存对象
	 */
	private Map<String, String> callBackMap = new HashMap<String, String>();

	private Logger logger = LoggerFactory.getLogger(SimpleManager.class);

	/**
	 * 管理器构造
	 * 
	 * @param size
	 */
	public SimpleManager(int size) {
		this.poolSize = size;
		this.taskList = new ArrayList<TaskInfo>();
		// The pool has exactly size threads, and extra submitted tasks wait in the executor's
		// queue instead of being rejected.
		this.taskPool = Executors.newFixedThreadPool(this.poolSize);
		this.futureMap = new HashMap<String, Future<String>>();
	}

	/**
	 * 向管理器添加一个任务线程,并且由管理器现行管理! </br>
	 * 注意：该方法不支持返回值特性,可以同method:{@link #addTaskAndExecute(List)} 一起使用
	 * 
	 * @param command
	 *            实现了TaskRunnable接口的任务线程类
	 * @return 添加的线程ID,如果command为null,则返回空字符串
	 */
	@Override
	@Deprecated
	public String addTaskAndExecute(TaskRunnable<String> command) {
		String uuid = "";
		if (command != null) {
			TaskInfo task = new TaskInfo<>(command);
			this.taskList.add(task);
			uuid = task.getTid();
			// The future is keyed by the TaskInfo's ID, the same key queryFinalResult uses to find
			// this task in taskList.
			this.futureMap.put(uuid, this.taskPool.submit(command));
		} else {
			this.logger.warn("The Runnable is Null!");
		}
		return uuid;
	}

	/**
	 * 向管理器添加包含任务线程的TaskInfo列表,并且由管理器现行管理!
	 * 
	 * @param taskInfos
	 *            包含由命令模式包装的实现了TaskRunnable接口的任务线程列表
	 */
	@Override
	public void addTaskAndExecute(List<TaskInfo<TaskRunnable<String>, String>> taskInfos) {
		if (taskInfos != null) {
			// Entries whose command is null are listed here but get no future, so they are marked
			// TERMINATED immediately.
			this.taskList.addAll(taskInfos);
			for (TaskInfo taskInfo : taskInfos) {
				TaskRunnable command = taskInfo.getTaskThread();
				if (command != null) {
					this.futureMap.put(taskInfo.getTid(),
							this.taskPool.submit(command));
				} else {
					taskInfo.setState(Thread.State.TERMINATED);
				}
			}
		} else {
			this.logger.warn("The TaskList is Null!");
		}
	}

	/**
	 * 关闭管理器中所有线程池,让其停止相应!
	 * 
	 */
	@Override
	public void shutdownManager() {
		this.taskPool.shutdown();
		// shutdown() accepts no new tasks but lets running and queued ones continue, so the query
		// below may wait up to 1000 ms on each unfinished task.
		List<TaskInfo> resultList = queryFinalResult();
		this.taskList.clear();
		// The list now holds every submitted task. A holder that was never submitted drops out.
		this.taskList.addAll(resultList);
		debugForTaskListDisplay();
	}

	public int getPoolSize() {
		return poolSize;
	}

	/**
	 * 得到管理器管理的线程TaskInfo列表
	 * 
	 * @return 包含由管理器管理的由命令模式包装的任务线程列表
	 */
	@Override
	public List<TaskInfo> getTaskList() {
		return this.taskList;
	}

	/**
	 * 关闭管理器中所有线程池,让其立即停止相应!
	 * 
	 */
	@Override
	public List<TaskInfo> shutdownManagerNow() {
		// shutdownNow() interrupts running tasks and drops queued ones. Dropped tasks never
		// complete, so each of their futures waits the full 1000 ms below and is logged as a
		// timeout.
		this.taskPool.shutdownNow();
		List<TaskInfo> resultList = queryFinalResult();
		this.taskList.clear();
		this.taskList.addAll(resultList);
		debugForTaskListDisplay();
		return this.taskList;
	}

	private void debugForTaskListDisplay() {
		String print = "\n";
		print += ("===========================\n");
		for (TaskInfo tInfo : this.taskList) {
			print += (tInfo.toString() + "\n");
		}
		print += ("===========================\n");
		this.logger.info(print);
	}

	@Override
	public boolean isExit() {
		// This is true only after a shutdown call and once every task has ended, so it stays false
		// before any shutdown.
		return this.taskPool.isTerminated();
	}

	/**
	 * 以列表形式返回管理器管理的所有任务线程的最终状态,如果任务没有完成,则返回''正执行''的状态信息
	 * 
	 * @return 返回管理器管理的所有任务线程的最终状态,如果任务没有完成,则返回''正执行''的状态信息
	 */
	@Override
	public List<TaskInfo> queryFinalResult() {
		List<TaskInfo> resultList = new ArrayList<TaskInfo>();
		Map<String, Future<String>> tempMap = new HashMap<String, Future<String>>();
		// Futures are copied and kept, so every query covers every submitted task, and a task
		// still running at one query is collected by a later one.
		tempMap.putAll(this.futureMap);
		Map<String, TaskInfo> taskMap = new HashMap<String, TaskInfo>();
		// Task infos are looked up by ID, and if two share an ID the later one in the list wins.
		for (TaskInfo taskInfo : this.taskList)
			taskMap.put(taskInfo.getTid(), taskInfo);
		// The map is cleared before it is refilled, so a task whose get fails or times out has no
		// entry, even if an earlier query stored one.
		this.callBackMap.clear();
		for (Map.Entry<String, Future<String>> entry : tempMap.entrySet()) {
			Future<String> result = entry.getValue();
			if (result != null) {
				TaskInfo tInfo = taskMap.get(entry.getKey());
				if (tInfo != null) {
					// isDone is read before the wait below, so a task that finishes during that
					// wait keeps its old state until the next query.
					if (result.isDone())
						tInfo.setState(Thread.State.TERMINATED);
					resultList.add(tInfo);
				}
				try {
					// Each unfinished future can block for up to DefaultMaxWaitTime, so three
					// still-running tasks can hold a query for about 3000 ms.
					this.callBackMap.put(entry.getKey(),
							result.get(DefaultMaxWaitTime, TimeUnit.MILLISECONDS));
				} catch (InterruptedException e) {
					// This restores the interrupt flag so that the caller can still see the
					// interrupt after the loop.
					Thread.currentThread().interrupt();
					logger.error(ExceptionUtil.formatExceptionInfo(e));
				} catch (ExecutionException e) {
					logger.error(ExceptionUtil.formatExceptionInfo(e));
				} catch (TimeoutException e) {
					logger.error(ExceptionUtil.formatExceptionInfo(e));
				}
			}
		}
		return resultList;
	}

	@Override
	public Map<String, String> getCallBackMap() {
		// The lock only serialises getCallBackMap callers, because the shutdown methods call
		// queryFinalResult without it.
		this.lock.lock();
		// The returned map is the live field, and the next query rebuilds it.
		queryFinalResult();
		this.lock.unlock();
		return this.callBackMap;
	}

}
