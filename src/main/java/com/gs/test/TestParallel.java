/*
 * Runs two demos of the manager. In the first, a pool of 3 runs SimpleTasks added one at a time
 * and then as a list. In the second, a sub-task pool of 6 runs six CyclicBarrierTasks. Those tasks
 * are built with a null barrier, so one has to be attached through setBarrier before call, or each
 * call logs an error after its work.
 */
package com.gs.test;

import static com.gs.parallel.constant.Constants.PoolType_SubTaskParallel;

import com.gs.parallel.ParallelManager;
import com.gs.parallel.ParallelManagerFactory;
import com.gs.parallel.template.SubTaskParallelRunnable;
import com.gs.parallel.vo.TaskInfo;

import java.util.ArrayList;
import java.util.List;

public class TestParallel {

	public static void main(String[] args) {

		testSimpleManager();
		testSubTaskParaManager();
	}

	private static void testSimpleManager() {
		
		ParallelManager manager = ParallelManagerFactory.newInstance(3);

		List<TaskInfo> taskInfos = new ArrayList<>();
		
		for(int i=0;i<10;i++){
			
			SimpleTask task = new SimpleTask();
			manager.addTaskAndExecute(task);
			
			// Reassigned on every pass, so after the loop it holds whatever getTaskList returned
			// last.
			taskInfos = manager.getTaskList();
		}
		
		String print = "";
		
		print += "===========Total===========\n";
		
		for(TaskInfo tInfo:taskInfos){
			print += tInfo.toString()+"\n";
		}
		
		print += "===========Total===========\n";
		
		System.err.println(print);
		
		for(int i=0;i<10;i++){
			
			SimpleTask task = new SimpleTask();
			// Appends to the list last returned by getTaskList.
			taskInfos.add(new TaskInfo<SimpleTask, String>(task));
		}

		// Submits everything in taskInfos: the entries taken from the manager plus the ten new
		// holders.
		manager.addTaskAndExecute(taskInfos);
		
		try {
			// Waits 1000 ms, the longest a SimpleTask sleeps, before shutting down.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		manager.shutdownManager();

		System.out.println("over");

	}

	@SuppressWarnings("unchecked")
	private static void testSubTaskParaManager() {
		
		ParallelManager manager = ParallelManagerFactory.newInstance(PoolType_SubTaskParallel, 6);
		
		List<TaskInfo<SubTaskParallelRunnable<String,Boolean>,Boolean>> taskInfos = new ArrayList<>();
		
		// Three tasks go in one at a time and three in a single list, six in all, matching the
		// pool size.
		for(int i=0;i<6;i++){
			
			// The 6000 ms barrier wait is shorter than the 10000 ms maximum sleep. If one task
			// arrives after 1000 ms and the last after 9000 ms, the first has waited 8000 ms and
			// times out, which breaks the barrier.
			CyclicBarrierTask task = new CyclicBarrierTask(null, "test-"+i, 6000);
			
			if(i < 3){
				manager.addTaskAndExecute(task);
			}else{
				taskInfos.add(new TaskInfo(task));
			}
		}
		
		manager.addTaskAndExecute(taskInfos);
		
		List<TaskInfo> resultList;
		
		boolean normalShutdown = true;
		
		// true（普通关闭程序）false（强制线程池关闭）
		if(normalShutdown){
			manager.shutdownManager();	//等待线程池关闭
			// Read after shutdownManager returns, so the listing comes after the shutdown step.
			resultList = manager.getTaskList();	//得到线程池信息
		}else{
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
			}
			//强制线程池关闭且取缓存队列未去除线程
			resultList = manager.shutdownManagerNow();
		}

		String taskListDisplay = debugForTaskListDisplay(resultList);	//当前状态显示
		System.err.println(taskListDisplay);
	}
	
	
	/**
	 * Frames one toString line per TaskInfo between separator lines; each entry must hold a task,
	 * because toString reads its state.
	 */
	private static String debugForTaskListDisplay(List<TaskInfo> taskList){
		String print = "\n";
		
		print += "===========================\n";
		
		for(TaskInfo tInfo:taskList){
			print += tInfo.toString()+"\n";
		}
		
		print += "===========================\n";
		
		return print;
	}
}
