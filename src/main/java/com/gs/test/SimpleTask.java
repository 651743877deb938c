/*
 * Test task that sleeps up to 1000 ms and prints the length to stderr. It sets the inherited
 * string state to RUNNABLE and then TERMINATED, and returns that final state.
 */
package com.gs.test;

import com.gs.parallel.template.TaskRunnable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleTask extends TaskRunnable<String>{

	/**
	 * Hides the inherited logger field; TaskRunnable.call still logs through the parent's logger.
	 */
	Logger logger = LoggerFactory.getLogger(SimpleTask.class);
	
	@Override
	public String execute(Object data) {
		
		super.setState(Thread.State.RUNNABLE.name());
		
		long sLong = (long) Math.ceil(1000*Math.random());
		try {
			Thread.sleep(sLong);
		} catch (InterruptedException e) {
			logger.warn(e.getMessage());
		}
		
		System.err.println(">>>"+sLong);
		
		super.setState(Thread.State.TERMINATED.name());
		
		return super.getState();
	}

}
