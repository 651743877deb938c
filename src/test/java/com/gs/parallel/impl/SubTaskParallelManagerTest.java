/*
 * Exercises SubTaskParallelManager, whose tasks meet at a shared barrier: a list matching the
 * pool, a longer list with a command missing, fewer tasks than the pool, queries while a task is
 * parked at the barrier, and the list constructor. Every test must still reach shutdown within its
 * timeout, which bounds any wait at the barrier.
 */
package com.gs.parallel.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.gs.parallel.ParallelManager;
import com.gs.parallel.ParallelManagerFactory;
import com.gs.parallel.TestTasks.DoubleTask;
import com.gs.parallel.template.SubTaskParallelRunnable;
import com.gs.parallel.vo.TaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.Test;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class SubTaskParallelManagerTest {

	// Builds count DoubleTasks holding 1 to count, each with no barrier of its own and a 2000 ms
	// wait, so the results are the doubled values 2, 4, 6 and so on.
	private List<TaskInfo<SubTaskParallelRunnable<Object, Integer>, Integer>> tasks(int count) {
		List<TaskInfo<SubTaskParallelRunnable<Object, Integer>, Integer>> tasks = new ArrayList<>();
		for (int i = 1; i <= count; i++) {
			tasks.add(new TaskInfo<SubTaskParallelRunnable<Object, Integer>, Integer>(
					new DoubleTask(null, i, 2000)));
		}
		return tasks;
	}

	@Test(timeout = 10000)
	public void listAsLargeAsThePoolMeetsAtTheBarrierAndIsCollected() {
		ParallelManager manager = ParallelManagerFactory.newInstance("SubTaskParallel", 3);
		List<TaskInfo<SubTaskParallelRunnable<Object, Integer>, Integer>> tasks = tasks(3);
		manager.addTaskAndExecute(tasks);

		Map<String, Integer> results = manager.getCallBackMap();
		assertEquals(3, results.size());
		for (int i = 0; i < 3; i++) {
			SubTaskParallelRunnable<Object, Integer> task = tasks.get(i).getTaskThread();
			assertEquals(Integer.valueOf(2 * (i + 1)), results.get(task.getCid()));
			// Each task ends up holding the manager's barrier, and its result is keyed by its cid.
			assertSame(((SubTaskParallelManager) manager).getBarrier(), task.getBarrier());
		}
		manager.shutdownManager();
	}

	@Test(timeout = 10000)
	public void listLargerThanThePoolWithANullCommandStillShutsDown() {
		ParallelManager manager = ParallelManagerFactory.newInstance("SubTaskParallel", 3);
		List<TaskInfo<SubTaskParallelRunnable<Object, Integer>, Integer>> tasks = tasks(5);
		tasks.get(1).setTaskThread(null);
		manager.addTaskAndExecute(tasks);

		Map<String, Integer> results = manager.getCallBackMap();
		// Only the first three holders, as many as the pool, are kept; the null-command one is
		// terminated with no result, leaving 2 and 6 from data 1 and 3.
		assertEquals(2, results.size());
		assertEquals(Integer.valueOf(2), results.get(tasks.get(0).getTid()));
		assertEquals(Integer.valueOf(6), results.get(tasks.get(2).getTid()));
		assertEquals(Thread.State.TERMINATED, tasks.get(1).getState());
		assertEquals(3, manager.getTaskList().size());
		manager.shutdownManager();
	}

	@Test(timeout = 10000)
	public void fewerTasksThanThePoolOrNoneStillReturn() {
		SubTaskParallelManager<Integer> manager = (SubTaskParallelManager<Integer>) ParallelManagerFactory
				.newInstance("SubTaskParallel", 3);
		// The lone task waits longer than a single get does, so only the latch can collect it.
		String id = manager.addTaskAndExecute(new DoubleTask(null, 4, 1500));
		// Data 4 doubled gives 8 under the returned id.
		assertEquals(Integer.valueOf(8), manager.getCallBackMap().get(id));
		manager.shutdownManager();

		// A manager that never received a task must also shut down.
		ParallelManagerFactory.newInstance("SubTaskParallel", 2).shutdownManager();
	}

	@Test(timeout = 10000)
	public void everyQueryCoversEverySubmittedTask() throws InterruptedException,
			BrokenBarrierException, TimeoutException {
		SubTaskParallelManager<Integer> manager = (SubTaskParallelManager<Integer>) ParallelManagerFactory
				.newInstance("SubTaskParallel", 2);
		DoubleTask waiting = new DoubleTask(null, 5, 5000);
		String id = manager.addTaskAndExecute(waiting);
		// A holder without a command ends the list's latch at once, while the task above waits
		// for a second party at the barrier.
		List<TaskInfo<SubTaskParallelRunnable<Object, Integer>, Integer>> empty = tasks(1);
		empty.get(0).setTaskThread(null);
		manager.addTaskAndExecute(empty);
		assertEquals(2, manager.getTaskList().size());

		// While the first task is parked at the barrier, the query returns one entry and that
		// holder is still NEW.
		assertEquals(1, manager.queryFinalResult().size());
		assertEquals(Thread.State.NEW, manager.getTaskList().get(0).getState());
		// The test itself becomes the barrier's second party, releasing the parked task before
		// shutdown.
		manager.getBarrier().await(5000, TimeUnit.MILLISECONDS);
		manager.shutdownManager();

		// After shutdown one holder remains, holding 10, the doubled 5.
		assertEquals(1, manager.getTaskList().size());
		assertEquals(Integer.valueOf(10), manager.getCallBackMap().get(id));
		assertEquals(1, manager.queryFinalResult().size());
	}

	@Test(timeout = 10000)
	public void listConstructorRunsItsTasks() {
		List tasks = tasks(2);
		SubTaskParallelManager<Integer> manager = new SubTaskParallelManager<Integer>(tasks, 5);
		// The pool size comes from the two tasks given, not the 5 passed in.
		assertEquals(2, manager.getPoolSize());

		Map<String, Integer> results = manager.getCallBackMap();
		assertEquals(Integer.valueOf(2), results.get(((TaskInfo) tasks.get(0)).getTid()));
		assertEquals(Integer.valueOf(4), results.get(((TaskInfo) tasks.get(1)).getTid()));
		manager.shutdownManager();
	}
}
