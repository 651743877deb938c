/*
 * Checks TaskRunnable.call directly: an exception thrown by execute is caught and call returns
 * null, while a SubTaskParallelRunnable with no barrier returns its result at once, turning a wait
 * of zero or below into 1000 ms and keeping a positive one.
 */
package com.gs.parallel.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gs.parallel.TestTasks.DoubleTask;

import org.junit.Test;

public class TaskRunnableTest {

	@Test(timeout = 5000)
	public void failingExecuteIsLoggedAndCallReturnsNull() {
		TaskRunnable<String> task = new TaskRunnable<String>() {
			@Override
			public String execute(Object data) {
				throw new IllegalStateException("failed on " + data);
			}
		};
		assertNull(task.call());
	}

	@Test(timeout = 5000)
	public void subTaskWithoutBarrierReturnsItsResultAndWaitDefaultsToOneSecond() {
		DoubleTask task = new DoubleTask(null, 21, 0);
		assertEquals(Integer.valueOf(42), task.call());
		assertEquals(1000L, task.getWaitTime());
		assertEquals(1000L, new DoubleTask(null, 1, -5).getWaitTime());
		assertEquals(200L, new DoubleTask(null, 1, 200).getWaitTime());
	}
}
