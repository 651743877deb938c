/*
 * Holds one task together with a tid, a Thread.State and optional data. Every constructor takes a
 * new tid from Constants.createUUid and starts the state at NEW; setTid may replace the tid later.
 * This state is tracked apart from the task's own string state, which toString prints.
 */
package com.gs.parallel.vo;

import com.gs.parallel.constant.Constants;
import com.gs.parallel.template.TaskRunnable;

public class TaskInfo<C extends TaskRunnable<T>,T> {

	private String tid;
	private C taskThread;
	private Thread.State state;
	private Object data;
	
	public TaskInfo(){
		this.tid = Constants.createUUid();	//默认使用uuid标记
		this.state = Thread.State.NEW;
	}
	
	public TaskInfo(C taskThread){
		this.tid = Constants.createUUid();	//默认使用uuid标记
		this.taskThread = taskThread;
		this.state = Thread.State.NEW;
	}
	
	public TaskInfo(C taskThread,Object data){
		this.tid = Constants.createUUid();	//默认使用uuid标记
		this.taskThread = taskThread;
		this.data = data;
		this.state = Thread.State.NEW;
	}
	
	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTid() {
		return tid;
	}

	public C getTaskThread() {
		return taskThread;
	}

	public void setTaskThread(C taskThread) {
		this.taskThread = taskThread;
	}

	public Thread.State getState() {
		return state;
	}

	public void setState(Thread.State state) {
		this.state = state;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * Joins tid, task and the task's string state with tabs; taskThread must be set first, since
	 * its getState is called.
	 */
	@Override
	public String toString() {
		return tid+"\t"+taskThread+"\t"+taskThread.getState();
	}
	
}
