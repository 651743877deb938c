/*
 * Checks how ParallelManagerFactory picks and sizes a manager: the type "SubTaskParallel" gives a
 * SubTaskParallelManager, any other type, null or blank gives a SimpleManager, and a pool size
 * left out or below one becomes five.
 */
package com.gs.parallel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gs.parallel.impl.SimpleManager;
import com.gs.parallel.impl.SubTaskParallelManager;

import org.junit.Test;

public class ParallelManagerFactoryTest {

	@Test(timeout = 5000)
	public void eachOverloadGivesItsManagerAndSize() {
		ParallelManager manager = ParallelManagerFactory.newInstance("SubTaskParallel", 3);
		assertEquals(3, ((SubTaskParallelManager) manager).getPoolSize());
		manager = ParallelManagerFactory.newInstance("SubTaskParallel");
		assertEquals(5, ((SubTaskParallelManager) manager).getPoolSize());
		manager = ParallelManagerFactory.newInstance("SimpleTaskParallel", 2);
		assertEquals(2, ((SimpleManager) manager).getPoolSize());
		manager = ParallelManagerFactory.newInstance(4);
		assertEquals(4, ((SimpleManager) manager).getPoolSize());
	}

	@Test(timeout = 5000)
	public void missingOrUnknownTypeGivesSimpleManager() {
		// The lower-case entry shows that the type name is matched case-sensitively.
		for (String type : new String[] { null, "", "  ", "subtaskparallel" }) {
			assertTrue(type, ParallelManagerFactory.newInstance(type, 2) instanceof SimpleManager);
		}
	}

	@Test(timeout = 5000)
	public void sizeBelowOneGivesPoolOfFive() {
		// Zero and negative sizes both fall back to five, for either manager type.
		assertEquals(5, ((SimpleManager) ParallelManagerFactory.newInstance(0)).getPoolSize());
		assertEquals(5, ((SubTaskParallelManager) ParallelManagerFactory
				.newInstance("SubTaskParallel", -1)).getPoolSize());
	}
}
