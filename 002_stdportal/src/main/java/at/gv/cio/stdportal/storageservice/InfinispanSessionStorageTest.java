/*
 * Runs a manual smoke test against the memcached-backed storage service, built from a
 * configuration read from two local directories. It clears two keys in partition ":P:", stores a
 * string value under each with a one-hour expiry, and prints both values twice.
 */
package at.gv.cio.stdportal.storageservice;

import at.gv.cio.stdportal.common.UnreloadableContextConfig;
import at.gv.cio.stdportal.common.UnreloadableContextSystemOutLogger;

import java.io.File;

public class InfinispanSessionStorageTest {
	
	public static void main(String[] args) throws Exception {
		UnreloadableContextConfig unreloadableContextConfig = new UnreloadableContextConfig(null, new File("C:/dt/WORKSPACE/stdportal/local_conf_pp/portal/config/stp_host").toURI().toURL(), new File("C:/dt/WORKSPACE/stdportal/portal_std_webapp_template/src/main/webapp/WEB-INF/config").toURI().toURL(), new UnreloadableContextSystemOutLogger());
		
		StdPortalMemcachedStorageService storageService = new StdPortalMemcachedStorageService(unreloadableContextConfig);
		
		try {
		
			storageService.remove(":P:", "key1");
			storageService.remove(":P:", "key2");
			
			// The expiry is an absolute time: the current milliseconds plus 1000*60*60 = 3,600,000
			// ms, one hour from now.
			storageService.put(":P:", "key1", "value1", System.currentTimeMillis() + 1000 * 60 * 60);
			storageService.put(":P:", "key2", "value2", System.currentTimeMillis() + 1000 * 60 * 60);
			System.out.println(storageService.get(":P:", "key1"));
			System.out.println(storageService.get(":P:", "key2"));
			System.out.println(storageService.get(":P:", "key1"));
			System.out.println(storageService.get(":P:", "key2"));
		} catch (StdPortalStorageServiceException e) {
			e.printStackTrace();
		}
		
		// Only StdPortalStorageServiceException is caught above, so any other exception leaves
		// main before unload runs.
		storageService.unload();
		
	}

}
