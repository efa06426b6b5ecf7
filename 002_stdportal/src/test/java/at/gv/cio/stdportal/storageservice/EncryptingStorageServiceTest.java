/*
 * Runs the storage service test client on per-test configuration folders and checks add, get,
 * replace and remove against the storage service from the common context. The common context's
 * service encrypts, while the unreloadable context's service shows the raw stored form underneath
 * it. `storeReadAndReplace` is the shared sequence: add once, refuse a duplicate add, replace, and
 * read back. Each test shuts its client down in `finally`.
 */
package at.gv.cio.stdportal.storageservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.gv.cio.stdportal.storageservice.test.StorageServiceTestClient;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The encrypting storage service as the storage service test programs set it up, on the
 * configuration folders they read.
 */
public class EncryptingStorageServiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void inMemoryEntriesAreStoredEncryptedAndAddedOnce() throws Exception {
		StorageServiceTestClient client = startClient("test_inMem");
		try {
			String key = storeReadAndReplace(client.getCommonContext().getStorageService());
			StdPortalStorageService base = client.getUnreloadableContext().getStorageService();
			// Takes the first combined key under the prefix `stdportalP`, where partition P's
			// entries are stored.
			byte[] stored = (byte[]) base.getByCombinedKey(base.getCombinedKeys("stdportalP").next());
			// ISO-8859-1 maps every byte to one char, so any byte sequence decodes; the key text
			// must not appear in the raw bytes.
			assertFalse(new String(stored, "ISO-8859-1").contains(key));
		} finally {
			client.shutdown();
		}
	}

	/** Needs memcached on 127.0.0.1:11211 (.ci/run starts it). */
	@Test
	public void memcachedEntriesAreStoredAddedOnceAndRemoved() throws Exception {
		StorageServiceTestClient client = startClient("test_memcached");
		try {
			StdPortalStorageService s = client.getCommonContext().getStorageService();
			String key = storeReadAndReplace(s);
			// Removing an existing entry returns true, and a later `get` finds nothing.
			assertTrue(s.remove("P", key));
			assertNull(s.get("P", key));
		} finally {
			client.shutdown();
		}
	}

	/** With locks on, a replace that finds nothing releases its lock. Needs memcached too. */
	@Test
	public void memcachedReplaceOfAMissingEntryReleasesItsLock() throws Exception {
		// The configuration is copied into a temporary folder so that turning locks on leaves the
		// shared test configuration unchanged; `listFiles` returns null if the folder is missing.
		for (File file : new File("test/storageService/test_memcached/s1/").listFiles()) {
			Files.copy(file.toPath(), folder.getRoot().toPath().resolve(file.getName()));
		}
		Path config = folder.getRoot().toPath().resolve("memcachedSessionStorage.properties");
		Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace("MAKE_LOCKS=false", "MAKE_LOCKS=true").getBytes("UTF-8"));
		StorageServiceTestClient client = new StorageServiceTestClient();
		client.init(folder.getRoot().toURI().toURL(), null, 1);
		try {
			StdPortalMemcachedStorageService s = (StdPortalMemcachedStorageService) client.getUnreloadableContext().getStorageService();
			// The nano time makes the key fresh, so no entry from an earlier run can exist.
			String key = "key-" + System.nanoTime();
			try {
				s.replace("P", key, "value", System.currentTimeMillis() + 60000);
				fail("replace of the missing " + key);
			} catch (StdPortalStorageServiceException e) {
				// The lock entry is named `LOCK`, then the partition, then `!`, then the key; it
				// must be gone after the failed replace.
				assertNull(s.getMemcachedClient().get(StdPortalMemcachedStorageService.LOCK + "P!" + key));
			}
		} finally {
			client.shutdown();
		}
	}

	private StorageServiceTestClient startClient(String test) throws Exception {
		StorageServiceTestClient client = new StorageServiceTestClient();
		// Each test's configuration lives in its own folder, in the `s1` subfolder.
		client.init(new File("test/storageService/" + test + "/s1/").toURI().toURL(), null, 1);
		return client;
	}

	private String storeReadAndReplace(StdPortalStorageService s) throws Exception {
		String key = "key-" + System.nanoTime();
		// The expiration is an absolute time in milliseconds, one minute from now.
		long expiration = System.currentTimeMillis() + 60000;
		s.add("P", key, "first value", expiration);
		assertEquals("first value", s.get("P", key));
		try {
			// A second add under the same key must fail with the duplicate-add exception; a plain
			// storage error would not satisfy the catch.
			s.add("P", key, "second value", expiration);
			fail("second add of " + key);
		} catch (StdPortalStorageServiceDuplicateAddException e) {
			// refused
		}
		s.replace("P", key, "second value", expiration);
		assertEquals("second value", s.get("P", key));
		return key;
	}
}
