/*
 * Test sub-task that sleeps a random time, prints that time with its data, and returns true when
 * the sleep length is even.
 */
package com.gs.test;

import com.gs.parallel.template.SubTaskParallelRunnable;

import java.util.concurrent.CyclicBarrier;

public class CyclicBarrierTask extends SubTaskParallelRunnable<String, Boolean>{

	public CyclicBarrierTask(CyclicBarrier barrier, String data, long waitForMil) {
		super(barrier, data, waitForMil);
	}

	@Override
	public Boolean execute(Object data) {
		Boolean r = false;

		// Math.random lies in [0,1), so a draw of 0.4321 gives 4321 ms; values top out at 10000.
		long sLong = (long) Math.ceil(10000*Math.random());
		try {
			Thread.sleep(sLong);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(sLong%2 == 0){
			r = true;
		}
		
		System.out.println("Time:"+sLong+">-----------"+data.toString());
		
		return r;
	}

}
