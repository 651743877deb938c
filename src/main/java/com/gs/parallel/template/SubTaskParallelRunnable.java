/*
 * Runs the subclass's work, then waits at a shared CyclicBarrier so a group of tasks continue
 * together. The barrier comes from the constructor or from setBarrier, and must be set before
 * call. Any failure, whether interruption, a broken barrier, a timeout or a missing barrier, is
 * logged, and the result from execute is still returned.
 */
package com.gs.parallel.template;

import com.gs.parallel.constant.Constants;
import com.gs.util.ExceptionUtil;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import org.slf4j.LoggerFactory;

/**
 * 子父线程任务执行
 *
 * @param <T>
 * @param <R>
 */
public abstract class SubTaskParallelRunnable<T,R> extends TaskRunnable<R>{
	
	private CyclicBarrier barrier;
	private CountDownLatch endLatch;
	private long waitTime;
	

	public SubTaskParallelRunnable(CyclicBarrier barrier,T data,long waitForMil){
		// Replaces the name the parent constructor built with this class name plus a fresh counter
		// value.
		super.setName("SubTaskParallelRunnable" + Constants.getCount());
		if(barrier != null){
			this.barrier = barrier;
		}
		this.data = data;
		// A zero or negative wait falls back to Constants.DefaultMaxWaitTime.
		this.waitTime = waitForMil > 0 ? waitForMil : Constants.DefaultMaxWaitTime;	//默认等待时长为1秒
		this.logger = LoggerFactory.getLogger(SubTaskParallelRunnable.class);
	}
	
	@Override
	public final R call() {
		R r = null;
		try {
			r = execute(this.data);	//这里的data就是数据给到execute方法
			// The null check comes after execute, so the work still runs without a barrier; the
			// exception is logged by the last catch and r is still returned.
			if(this.barrier == null){
				throw new IllegalArgumentException("CyclicBarrier is Null!");
			}
			// A timeout throws TimeoutException, caught by the general Exception branch, and
			// breaks the barrier so the other waiting tasks get BrokenBarrierException.
			this.barrier.await(waitTime, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			logger.error(ExceptionUtil.formatExceptionInfo(e));
			return r;
		} catch (BrokenBarrierException e) {
			logger.error(ExceptionUtil.formatExceptionInfo(e));
			return r;
		} catch (Exception e){
			logger.error(ExceptionUtil.formatExceptionInfo(e));
			return r;
		} finally {
			// 任务结束时通知管理器 / tells the manager that this task has ended, on every path
			if(this.endLatch != null){
				this.endLatch.countDown();
			}
		}
		return r;
	}

	@Override
	public abstract R execute(final Object data);

	public CyclicBarrier getBarrier() {
		return barrier;
	}

	public void setBarrier(CyclicBarrier barrier) {
		this.barrier = barrier;
	}

	public void setEndLatch(CountDownLatch endLatch) {
		this.endLatch = endLatch;
	}

	public long getWaitTime() {
		return waitTime;
	}

	
}
