/*
 * Declares a cache with expiring entries and three write styles: put overwrites, add rejects a
 * bound key with KeyAlreadyBoundException, and replace rejects an unbound key with
 * NoPreviousValueException. It also declares reads that yield either entries or raw values,
 * removal, clearing, staleness checks and shutdown.
 */
package at.gv.cio.stdportal.cache;

import java.util.Collection;

public interface Cache {
	
	
	public void shutdown();
	public void cleanUpDeprecated();
	public void clear();
	Object get(Object key);
	
    public CacheEntry getCacheEntry(Object key);
        
    public Collection<CacheEntryImpl> getCacheEntries();
    
	public int getMaxNrOfEntries();
	
	public boolean isDeprecated(CacheEntry entry);
	
	public Object put(Object key, Object value);
	public Object put(Object key, Object value, long expirationTS);
	public void add(Object key, Object value)
			throws KeyAlreadyBoundException;
	public void add(Object key, Object value, long expirationTS)
		throws KeyAlreadyBoundException;
	public Object replace(Object key, Object value)
		throws NoPreviousValueException;
	public Object replace(Object key, Object value, long expirationTS)
	throws NoPreviousValueException;
	
	public Object remove(Object key);
}
