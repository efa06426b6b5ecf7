/*
 * Runs a manual round-trip check of the memcached-backed storage service from main, printing OK or
 * ERROR for each step. The test writes one key, reads it back, removes it, and reads it again,
 * then unloads the service. One service instance is built lazily from two local configuration
 * directories and kept in a field, so each later call reuses it.
 */
package at.gv.cio.stdportal.storageservice;

import at.gv.cio.stdportal.common.UnreloadableContextConfig;
import at.gv.cio.stdportal.common.UnreloadableContextSystemOutLogger;

import java.io.File;
import java.net.SocketAddress;
import java.util.Map;

public class PPStorageServiceTest {
	private StdPortalMemcachedStorageService storageService = null;
	
	public static void main(String[] args) throws Exception {
		PPStorageServiceTest t = new PPStorageServiceTest();
		t.test();
	}
	
	private void test() throws Exception {
		StdPortalStorageService s = getStorageService();
		// The last argument is the current time plus 10*60*1000 = 600000 ms, ten minutes ahead.
		s.put("Par1", "Key1", "Par1Key1Value", System.currentTimeMillis()+10*60*1000);
		String readValue = (String)s.get("Par1", "Key1");
		if( "Par1Key1Value".equals(readValue)) {
			println("OK: Read the same value than have been written before");
		} else {
			println("!!!ERROR!!! Did not read the value set before... (read "+readValue);
		}
		s.remove("Par1", "Key1");
		// After remove, a get on the same pair is expected to yield null.
		String readValue2 = (String)s.get("Par1", "Key1");
		if( readValue2==null) {
			println("OK: Did not got value again after delete");
		} else {
			println("!!!ERROR!!! Still got a value after deleting key (read "+readValue2+")");
		}
		printStore();
		getStorageService().unload();
	}
	
	
	public void printStore() {
	}

	public void showStats() throws Exception {
		println("=================================================================");
		// The memcached client returns one map of stat names to values for each server, keyed by
		// its socket address.
		Map<SocketAddress, Map<String, String>> map = getStorageService().getMemcachedClient().getStats();
		for( SocketAddress socketAddress : map.keySet()) {
			println("Map for SocketAddress: "+socketAddress);
			Map<String, String> innerMap = map.get(socketAddress);
			for( String key : innerMap.keySet()) {
				println(key+"="+innerMap.get(key));
			}
		}
		println("=================================================================");

		
	} 
	
	private void println(String text) {
		System.out.println(text);
	}
	
	/**
	 * The first call builds the service, and every later call returns that same cached instance.
	 */
	private StdPortalMemcachedStorageService getStorageService() throws Exception {
		if( storageService!=null) {
			return storageService;
		}
		// Both directory paths are turned into file URLs, and the first constructor argument is
		// null.
		UnreloadableContextConfig unreloadableContextConfig = new UnreloadableContextConfig(
				null, new File("C:/dt/WORKSPACE/stdportal/local_conf_pp/portal/config").toURI().toURL(), 
				new File("C:/dt/WORKSPACE/stdportal/portal_std_webapp_template/src/main/webapp/WEB-INF/config").toURI().toURL()
				, new UnreloadableContextSystemOutLogger() );
		storageService = new StdPortalMemcachedStorageService(unreloadableContextConfig);
		return storageService;
	}
	
}
