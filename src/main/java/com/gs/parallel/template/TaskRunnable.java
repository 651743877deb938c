/*
 * Base Callable for pooled tasks. Each instance gets a cid from Constants.createUUid and a name
 * made of the subclass's simple name plus a counter. call hands the data field to the subclass's
 * execute and returns its result, or null if execute throws.
 */
package com.gs.parallel.template;

import com.gs.parallel.constant.Constants;
import com.gs.util.ExceptionUtil;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TaskRunnable<T> implements Callable<T> {

	private String state;
	private String name;
	private String cid;
	protected Logger logger;
	/**
	 * Not assigned here; subclasses set it, and call passes it to execute unchanged.
	 */
	protected Object data;

	public TaskRunnable() {
		this.cid = Constants.createUUid();
		this.name = this.getClass().getSimpleName()+"-"+Constants.getCount();
		this.logger = LoggerFactory.getLogger(TaskRunnable.class);
	}

	/**
	 * Free-form text that subclasses may set, separate from the Thread.State kept in TaskInfo.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return this.state;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name){
		this.name = name;
	}
	
	public String getCid() {
		return cid;
	}

	@Override
	public T call(){
		T result = null;
		try {
			result = execute(this.data);
		} catch (Exception e) {
			logger.error(ExceptionUtil.formatExceptionInfo(e));
		}
		return result;
	}
	
	public Object getData() {
		return data;
	}
	
	public abstract T execute(final Object data);
}
