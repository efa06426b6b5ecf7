/*
 * Registers named instances with StdShibbInstanceManager, switches their state, and then removes
 * those whose names are not in a keep set. The manager reaches the instances' setIdle, setActive,
 * getState and shutdown methods by reflection. An object without those methods can still be
 * registered and is kept rather than shut down.
 */
package at.gv.cio.stdportal.shibboleth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

/**
 * The Shibboleth instances a portal application registers by name.
 */
public class StdShibbInstanceManagerTest {

	/** The smallest instance: the manager calls these methods by reflection. */
	public static class ShibbInstance {
		/**
		 * Instances start active; setIdle clears the flag, setActive sets it again and getState
		 * reports it.
		 */
		boolean active = true;
		/**
		 * Set by shutdown, so the test can see which instances the manager shut down.
		 */
		boolean shutDown;
		public void setIdle() { active = false; }
		public void setActive() { active = true; }
		public Boolean getState() { return active; }
		public void shutdown() { shutDown = true; }
	}

	@Test
	public void idleInstancesAndUnusedOnesAreShutDown() throws Exception {
		StdShibbInstanceManager manager = new StdShibbInstanceManager();
		ShibbInstance kept = new ShibbInstance();
		ShibbInstance unused = new ShibbInstance();
		manager.addInstance("kept", kept);
		manager.addInstance("unused", unused);
		// One idle instance is enough to make areAllInstancesAvailable false.
		manager.setInstanceIdle("kept");
		assertFalse(manager.areAllInstancesAvailable());
		manager.setAllInstancesAvailable();
		assertTrue(manager.areAllInstancesAvailable());

		// A plain Object has none of the reflected methods, yet it is expected to stay registered
		// after destroyUnusedInstances.
		Object other = new Object();
		manager.addInstance("other", other);
		// Only kept is in the set: unused is shut down and removed, kept is left running, and
		// other remains.
		manager.destroyUnusedInstances(Collections.singleton("kept"));
		assertSame(kept, manager.getInstance("kept"));
		assertSame(other, manager.getInstance("other"));
		assertNull(manager.getInstance("unused"));
		assertTrue(unused.shutDown);
		assertFalse(kept.shutDown);
		// Destroying a name that was already removed throws InstanceNotFoundException instead of
		// doing nothing.
		try {
			manager.destroyInstance("unused");
			assertTrue("unknown instance destroyed", false);
		} catch (InstanceNotFoundException e) {
			// expected
		}
	}
}
