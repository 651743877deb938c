package com.gs.parallel.impl;

import static com.gs.parallel.constant.Constants.DefaultMaxWaitTime;

import com.gs.parallel.ParallelManager;
import com.gs.parallel.template.SubTaskParallelRunnable;
import com.gs.parallel.vo.TaskInfo;
import com.gs.util.ExceptionUtil;
import com.gs.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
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
 * 带分支任务的并发流程管理器内部实现类
 * 
 * 
 */
@SuppressWarnings("rawtypes")
public class SubTaskParallelManager<R> implements
		ParallelManager<SubTaskParallelRunnable<Object,R>,R> {

	private Logger logger = LoggerFactory
			.getLogger(SubTaskParallelManager.class);

	/**
	 * 任务线程池大小
	 */
	private int poolSize = 2;

	/**
	 * 并发计数线程池
	 */
	private ExecutorService subPool;
	/**
	 * 并发流程暂定计数器
	 */
	private CyclicBarrier barrier;

	/**
	 * Each submitted task counts down the latch that was current when it was submitted; result
	 * queries block until the current latch reaches zero.
	 */
	private CountDownLatch endLatch;

	/**
	 * The latch the constructors create, one count per pool slot, for tasks added one at a time.
	 */
	private CountDownLatch slotLatch;
	/**
	 * 重入锁
	 */
	private ReentrantLock lock = new ReentrantLock();

	/**
	 * 线程任务描述列表
	 */
	private List<TaskInfo> taskList;

	/**
	 * 任务执行管理容器
	 */
	private Map<String, Future<R>> futureMap;
	
	/**
	 * 返回值缓存对象
	 */
	private Map<String, R> callBackMap = new HashMap<String, R>();

	/**
	 * 管理器构造
	 * 
	 * @param taskList
	 * @param size
	 */
	@SuppressWarnings("unchecked")
	public SubTaskParallelManager(List<TaskInfo> taskList, int size) {
		this.taskList = new ArrayList<TaskInfo>();
		this.futureMap = new HashMap<String, Future<R>>();
		this.poolSize = size;
		if (taskList != null) {
			// A non-empty list overrides size, so the pool, barrier and latch all match the task
			// count, and its tasks are run by addTaskAndExecute(List) below. An empty list keeps
			// size.
			if (taskList.size() != size && !taskList.isEmpty()) {
				this.logger
						.warn("The Int Parameter is not equal with taskList.size()!Below,the program will use taskList.size!");
				this.poolSize = taskList.size();
			}
		}
		this.subPool = Executors.newFixedThreadPool(poolSize);
		// The barrier trips only when poolSize parties have called await on it.
		this.barrier = new CyclicBarrier(poolSize);
		this.slotLatch = this.endLatch = new CountDownLatch(poolSize);
		if (taskList != null) {
			addTaskAndExecute((List) taskList);
		}
	}

	/**
	 * 管理器构造
	 * 
	 * @param size
	 */
	public SubTaskParallelManager(int size) {
		// size sets only the initial capacity; the list starts empty.
		this.taskList = new ArrayList<TaskInfo>(size);
		this.futureMap = new HashMap<String, Future<R>>();
		this.poolSize = size;
		this.subPool = Executors.newFixedThreadPool(poolSize);
		this.barrier = new CyclicBarrier(poolSize);
		this.slotLatch = this.endLatch = new CountDownLatch(poolSize);
	}
	
	/**
	 * 向管理器添加一个任务线程,并且由管理器现行管理! </br>
	 * 注意：该方法不支持返回值特性,可以同method:{@link #addTaskAndExecute(List)} 一起使用
	 * 
	 * @param command
	 *            实现了TaskRunnable接口的任务线程类
	 * @return 添加的线程ID,如果command为null,则返回空字符串
	 */
	@SuppressWarnings("unchecked")
	@Override
	@Deprecated
	public String addTaskAndExecute(SubTaskParallelRunnable<Object, R> command) {
		String uuid = "";
		// The instanceof check holds for any non-null command, given the parameter type.
		if (command != null && command instanceof SubTaskParallelRunnable) {
			// A barrier already set on the command is kept. Only a missing barrier is replaced by
			// the shared one.
			if (command.getBarrier() == null) {
				command.setBarrier(this.barrier);
			}
			TaskInfo task = new TaskInfo(command);
			// Once poolSize tasks are listed, further commands are logged and dropped, and an
			// empty id is returned.
			if (this.taskList.size() < this.poolSize) {
				this.taskList.add(task);
				uuid = task.getTid();
				command.setEndLatch(this.endLatch);
				this.futureMap.put(uuid, this.subPool.submit(command));
			} else {
				logger.error("Can not add new TaskRunnable!The pool is Full!");
			}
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
	@SuppressWarnings("unchecked")
	@Override
	public void addTaskAndExecute(List<TaskInfo<SubTaskParallelRunnable<Object,R>,R>> taskInfos) {
		if (taskInfos != null) {
			// The latch counts every entry in the list: a submitted task counts down when it ends,
			// a null command or an entry rejected as over capacity counts down here. The barrier
			// keeps poolSize parties.
			this.endLatch = new CountDownLatch(taskInfos.size());
			for (TaskInfo<SubTaskParallelRunnable<Object, R>, R> taskInfo : taskInfos) {
				SubTaskParallelRunnable<Object, R> command = taskInfo.getTaskThread();
				if (this.taskList.size() < this.poolSize) {
					if (command != null) {
						// The command's own id, when set, replaces the TaskInfo id, so the Future
						// and callback are keyed by it.
						if (StringUtil.checkStringValue(command.getCid())) {
							taskInfo.setTid(command.getCid());
						}
						if (command.getBarrier() == null) {
							command.setBarrier(this.barrier);
						}
						command.setEndLatch(this.endLatch);
						this.futureMap.put(taskInfo.getTid(),
								this.subPool.submit(command));
					} else {
						taskInfo.setState(Thread.State.TERMINATED);
						this.endLatch.countDown();
					}
					// A null command still takes one of the poolSize slots.
					this.taskList.add(taskInfo);
				} else {
					logger.error("Can not add new TaskRunnable!The pool is Full!");
					this.endLatch.countDown();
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
		this.subPool.shutdown();
		List<TaskInfo> resultList = queryFinalResultFromFuture();
		this.taskList.clear();
		this.taskList.addAll(resultList);
	}

	/**
	 * 关闭管理器中所有线程池,让其立即停止相应!
	 * 
	 */
	@Override
	public List<TaskInfo> shutdownManagerNow() {
		this.subPool.shutdownNow();
		List<TaskInfo> resultList = queryFinalResultFromFuture();
		this.taskList.clear();
		this.taskList.addAll(resultList);
		return resultList;
	}

	/**
	 * 取得方法结果
	 * 
	 * @return 有执行结果的任务线程TaskInfo列表
	 */
	private List<TaskInfo> queryFinalResultFromFuture() {
		List<TaskInfo> resultList = new ArrayList<TaskInfo>();
		try {
			// Slots that no task took never count down the constructors' latch.
			if (this.endLatch == this.slotLatch) {
				for (int i = this.taskList.size(); i < this.poolSize; i++)
					this.endLatch.countDown();
			}
			// This waits with no timeout. An interrupt skips the wait and stays set, and collection
			// continues with whatever has finished.
			this.endLatch.await();
			this.logger.info("\n\tSubTaskPool[Size is " + this.poolSize + "]: "
					+ "all Sub Task were completed,plese analysis results!\n");
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		Map<String, Future<R>> tempMap = new HashMap<String, Future<R>>();
		// Futures are copied and kept, so every query covers every submitted task, and a task
		// still running at one query is collected by a later one.
		tempMap.putAll(this.futureMap);
		Map<String, TaskInfo> taskMap = new HashMap<String, TaskInfo>();
		for (TaskInfo taskInfo : this.taskList)
			taskMap.put(taskInfo.getTid(), taskInfo);
		this.callBackMap.clear();
		for (Map.Entry<String, Future<R>> entry : tempMap.entrySet()) {
			Future<R> result = entry.getValue();
			if (result != null) {
				TaskInfo tInfo = taskMap.get(entry.getKey());
				if (tInfo != null) {
					if (result.isDone())
						tInfo.setState(Thread.State.TERMINATED);
					resultList.add(tInfo);
				}
				try {
					// Each get waits up to 1000 ms. A timeout or task failure leaves that id out
					// of callBackMap.
					this.callBackMap.put(entry.getKey(),
							result.get(DefaultMaxWaitTime, TimeUnit.MILLISECONDS));
				} catch (InterruptedException e) {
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

	public int getPoolSize() {
		return this.poolSize;
	}

	public CyclicBarrier getBarrier() {
		return this.barrier;
	}

	@Override
	public List<TaskInfo> getTaskList() {
		return this.taskList;
	}

	@Override
	public boolean isExit() {
		return this.subPool.isTerminated();
	}

	@Override
	public List<TaskInfo> queryFinalResult() {
		return queryFinalResultFromFuture();
	}

	@Override
	public Map<String,R> getCallBackMap() {
		this.lock.lock();
		// This also blocks on endLatch. The returned map is the live field, and the next query
		// rebuilds it.
		queryFinalResultFromFuture();
		this.lock.unlock();
		return this.callBackMap;
	}
}
