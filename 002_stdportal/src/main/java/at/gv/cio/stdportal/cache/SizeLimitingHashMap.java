/*
 * A LinkedHashMap in access order that drops its least recently accessed entry once an insertion
 * pushes the size above maxNrOfEntries.
 */
package at.gv.cio.stdportal.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class SizeLimitingHashMap extends LinkedHashMap<Object, CacheEntryImpl> {

	public static final float LOAD_FACTOR = 0.75f;

	private final int maxNrOfEntries;

	public SizeLimitingHashMap(int maxNrOfEntries) {
		// For 100 entries this gives (int)(100/0.75) + 1 = 134, enough to hold 100 entries without
		// rehashing.
		super(
				((int) (maxNrOfEntries/LOAD_FACTOR))+1, //Initial capacity
				LOAD_FACTOR,
				true);
		this.maxNrOfEntries = maxNrOfEntries;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<Object, CacheEntryImpl> eldest) {
		return (maxNrOfEntries < size());
	}

	/**
	 * @return Returns the maxNrOfEntries.
	 */
	public int getMaxNrOfEntries() {
		return maxNrOfEntries;
	}


}
