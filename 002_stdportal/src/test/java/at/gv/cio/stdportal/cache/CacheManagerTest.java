/*
 * Tests a cache made by the common context's cache manager. A second add of a bound key throws
 * KeyAlreadyBoundException and leaves the first value in place. A replace of an unbound key throws
 * NoPreviousValueException, and an entry put with an expiry already past is gone at once. The
 * context is initialised from the web application's config folder first and shut down at the end.
 */
package at.gv.cio.stdportal.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import at.gv.cio.stdportal.common.CommonContext;

import java.io.File;
import java.net.URL;

import org.junit.Test;

/**
 * A cache created through the portal's common context, as a portal application uses it.
 */
public class CacheManagerTest {

	@Test
	public void keysAreBoundOnceReplacedOnlyWhenBoundAndExpire() throws Exception {
		CommonContext commonContext = new CommonContext();
		URL config = new File("src/main/webapp/WEB-INF/config").toURI().toURL();
		commonContext.init(null, config, config, null);
		// The context is initialised before its cache manager is asked for a cache.
		Cache cache = commonContext.getCacheManager().createCache("test", 10, 60000);
		try {
			cache.add("key", "first");
			assertEquals("first", cache.get("key"));
			try {
				cache.add("key", "second");
				fail("a bound key was bound again");
			} catch (KeyAlreadyBoundException e) {
				// The exception names the key that was already bound.
				assertEquals("key", e.getKey());
			}
			assertEquals("first", cache.get("key"));
			cache.replace("key", "second");
			assertEquals("second", cache.get("key"));
			try {
				cache.replace("unbound", "value");
				fail("an unbound key was replaced");
			} catch (NoPreviousValueException e) {
				assertNull(cache.get("unbound"));
			}
			// An expiry one millisecond before now leaves the entry expired, so get returns null.
			cache.put("expired", "value", System.currentTimeMillis() - 1);
			assertNull(cache.get("expired"));
		} finally {
			// Shutdown runs in finally, so the context is closed even when an assertion fails.
			commonContext.shutdown();
		}
	}
}
