/*
 * Exercises SimpleManager on a two-thread pool: running a list and keying each result by its
 * holder's tid, answering queries while a task is still blocked, and turning away null input
 * without throwing.
 */
package com.gs.parallel.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gs.parallel.ParallelManager;
import com.gs.parallel.ParallelManagerFactory;
import com.gs.parallel.TestTasks.UpperTask;
import com.gs.parallel.template.TaskRunnable;
import com.gs.parallel.vo.TaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

@SuppressWarnings("unchecked")
public class SimpleManagerTest {

	/**
	 * JUnit makes a new instance for each test method, so every test gets its own manager and
	 * shuts it down itself.
	 */
	private ParallelManager<TaskRunnable<String>, String> manager = ParallelManagerFactory
			.newInstance(2);

	@Test(timeout = 10000)
	public void listRunsAndEachResultIsKeptUnderItsTaskInfoId() throws InterruptedException {
		List<TaskInfo<TaskRunnable<String>, String>> tasks = new ArrayList<>();
		for (String data : new String[] { "a", "b", "c" }) {
			tasks.add(new TaskInfo<TaskRunnable<String>, String>(new UpperTask(data)));
		}
		// A holder with no command gets no result but is marked TERMINATED, so four entries give
		// three results.
		TaskInfo<TaskRunnable<String>, String> empty = new TaskInfo<>();
		tasks.add(empty);
		manager.addTaskAndExecute(tasks);

		Map<String, String> results = manager.getCallBackMap();
		assertEquals(3, results.size());
		assertEquals("A", results.get(tasks.get(0).getTid()));
		assertEquals("C", results.get(tasks.get(2).getTid()));
		assertEquals(Thread.State.TERMINATED, empty.getState());
		assertFalse(results.containsKey(empty.getTid()));

		manager.shutdownManager();
		// The test polls until the manager reports it has exited, and the test timeout bounds the
		// loop.
		while (!manager.isExit()) {
			Thread.sleep(10);
		}
	}

	@Test(timeout = 10000)
	public void everyQueryCoversEverySubmittedTask() {
		final CountDownLatch gate = new CountDownLatch(1);
		// This task blocks on the gate, so it is still unfinished while the first query runs.
		TaskRunnable<String> slow = new UpperTask("slow") {
			@Override
			public String execute(Object data) {
				try {
					gate.await();
				} catch (InterruptedException e) {
					return null;
				}
				return super.execute(data);
			}
		};
		List<TaskInfo<TaskRunnable<String>, String>> tasks = new ArrayList<>();
		tasks.add(new TaskInfo<TaskRunnable<String>, String>(new UpperTask("a")));
		tasks.add(new TaskInfo<TaskRunnable<String>, String>(slow));
		manager.addTaskAndExecute(tasks);

		// The query counts both submitted tasks although the blocked one has not run, and its
		// holder still shows NEW.
		assertEquals(2, manager.queryFinalResult().size());
		assertEquals(Thread.State.NEW, tasks.get(1).getState());
		gate.countDown();
		// Results are asserted right after this call with the gate already open, so shutdown is
		// expected to let the slow task finish.
		manager.shutdownManager();

		assertEquals(2, manager.getTaskList().size());
		Map<String, String> results = manager.getCallBackMap();
		assertEquals("A", results.get(tasks.get(0).getTid()));
		assertEquals("SLOW", results.get(tasks.get(1).getTid()));
		assertEquals(2, manager.queryFinalResult().size());
	}

	@Test(timeout = 5000)
	public void nullCommandGivesEmptyIdAndNullListIsOnlyLogged() {
		// A null command yields an empty id instead of an exception.
		assertEquals("", manager.addTaskAndExecute((TaskRunnable<String>) null));
		manager.addTaskAndExecute((List<TaskInfo<TaskRunnable<String>, String>>) null);
		assertTrue(manager.getTaskList().isEmpty());
		manager.shutdownManager();
	}
}
