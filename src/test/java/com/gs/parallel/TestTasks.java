package com.gs.parallel;

import com.gs.parallel.template.SubTaskParallelRunnable;
import com.gs.parallel.template.TaskRunnable;

import java.util.concurrent.CyclicBarrier;

/**
 * Tasks for the tests: each result is computed from the task's own data.
 */
public class TestTasks {

	/**
	 * Returns its data in upper case.
	 */
	public static class UpperTask extends TaskRunnable<String> {

		public UpperTask(String data) {
			this.data = data;
		}

		@Override
		public String execute(Object data) {
			return data.toString().toUpperCase();
		}
	}

	/**
	 * Returns its data doubled.
	 */
	public static class DoubleTask extends SubTaskParallelRunnable<Object, Integer> {

		public DoubleTask(CyclicBarrier barrier, int data, long waitForMil) {
			super(barrier, data, waitForMil);
		}

		@Override
		public Integer execute(Object data) {
			return (Integer) data * 2;
		}
	}
}
