package at.gv.cio.stdportal.cache;

import at.gv.cio.stdportal.logging.NamelessLogger;
import at.gv.cio.stdportal.logging.NamelessLoggerUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CacheCleaner extends NamelessLoggerUser {

	private AbstractCache cache;
	private LinkedList<CacheEntryImpl> oldieList = new LinkedList<CacheEntryImpl>();
	private List<CacheEntryImpl> cacheEntryList;
	
	private int nrOfChecksBeforeWait;
	
	private boolean surplusEntriesHandled = false;
	
	private Iterator<CacheEntryImpl> currentCacheEntryIterator = null;

	
	
	
	/**
	 * @param cacheToClean
	 * @param nrOfChecksBeforeWait
	 */
	public CacheCleaner(AbstractCache cacheToClean, int nrOfChecksBeforeWait)
	{
		this.cache = cacheToClean;
		this.nrOfChecksBeforeWait = nrOfChecksBeforeWait;
		
		initCleanUp();
	}
	
	
	public NamelessLogger getOriginalLogger() {
		return getCache().getNamelessLogger();
	}
	
	protected AbstractCache getCache() {
		return cache;
	}


	/**
	 * @return the oldieList
	 */
	protected LinkedList<CacheEntryImpl> getOldieList() {
		return oldieList;
	}

	
	/**
	 * Initialize the clean up
	 */
	protected void initCleanUp() {
		debug("Initialising cache clean up");
		
		//copy the entry list to process.
		cacheEntryList = new ArrayList<CacheEntryImpl>(getCache().getCacheEntries());
		renewCacheEntryIterator();
	}

	
	/**
	 * Renew the current cache entry iterator
	 */
	protected void renewCacheEntryIterator() {
		currentCacheEntryIterator = getCacheEntryList().iterator();
	}

	
	/**
	 * does an clean up step
	 */
	public void doCleanUpStep() {
		if (getCurrentCacheEntryIterator().hasNext()) {
			doDeprecatedAndCreateOldieListCleanUpStep();
		}
		else {
			doHandlingSurplusEntiesCleanUpStep();
		}
	}
	
	/**
	 * @return true if a further cleanup step is possible
	 */
	public boolean hasMoreCleanUpSteps() {
		return !isSurplusEntriesHandled();
	}


	/**
	 * Does a clean up step
	 */
	protected void doDeprecatedAndCreateOldieListCleanUpStep() {
		for (int i = 0; getCurrentCacheEntryIterator().hasNext() && (i < getNrOfChecksBeforeWait()); i++) {
			CacheEntryImpl entry = getCurrentCacheEntryIterator().next();
			
			if (getCache().isDeprecated(entry))
				//call the cache to remove the entry so that it is sure the entry is really deleted
				getCache().remove(entry.getKey());
			else
				updateOldieList(entry);
		}
	}
	
	
	/**
	 * Does a clean up step
	 */
	protected void doHandlingSurplusEntiesCleanUpStep() {
		removeSurplusEntries();
		surplusEntriesHandled = true;
	}
	

	/**
	 * removes NrOfEntriesToRemove() number entreis from cache
	 */
	protected void removeSurplusEntries() {
		int nrToRemove = getNrOfEntriesToRemove();		
		if (nrToRemove > 0) {
			Iterator<CacheEntryImpl> oldieIt = getOldieList().iterator();
			for (int i = 0; i < nrToRemove && oldieIt.hasNext(); i++) {
				CacheEntryImpl curEntry = oldieIt.next();
				getCache().remove(curEntry.getKey());
			}
		}
		debug("Finished clean up for Cache " + getCache().getCacheName() +
				" (size: " + getCacheEntryList().size() +
				" max Entries: " + getCache().getMaxNrOfEntries() +
				"). Removed " + nrToRemove +
				" elements because max size had been exceeded!");
	}


	
	protected void updateOldieList(CacheEntryImpl entry) {
		if (getNrOfEntriesToRemove() < 1)
			//max Nr of entries not reached. nothing to do!
			return;
		
		if (!isOldieListFull()) {
			//there is a free place in the oldie list. Just add the entry!
			insertIntoOldieList(entry);
		}
		//found an oldie?
		else if (getYoungestOldie().getLastAccessTimeStamp() > entry.getLastAccessTimeStamp()) {
			//yes! replace this oldie with this entry
			removeYoungestOldie();
			insertIntoOldieList(entry);					
		}
	}


	/**
	 * Inserts the entry2Insert into the palce which fits to the time stamp into the oldie list
	 * 
	 * @param entry2Insert
	 */
	protected void insertIntoOldieList(CacheEntryImpl entry2Insert) {
		Iterator<CacheEntryImpl> oldieIt = getOldieList().iterator();
		for (int i = 0; i < getOldieList().size(); i++) {
			CacheEntryImpl curEntry = oldieIt.next();
			//is the oldie younger than the entry?
			if (curEntry.getLastAccessTimeStamp() > entry2Insert.getLastAccessTimeStamp()) {
				getOldieList().add(i, entry2Insert);
				return;
			}
		}
		//no oldie was younger than this entry => this entry is the youngest!
		getOldieList().addLast(entry2Insert);
	}


	/**
	 * remove the youngest oldie
	 */
	protected void removeYoungestOldie() {
		if (getOldieList().isEmpty())
			return;
		
		getOldieList().removeLast();
	}


	protected CacheEntryImpl getYoungestOldie() {
		if (getOldieList().isEmpty())
			return null;
		
		return getOldieList().getLast();
	}

	
	/**
	 * @return if the old list has reached its max size
	 */
	protected boolean isOldieListFull() {
		return getOldieList().size() >= getNrOfEntriesToRemove(); 
	}


	/**
	 * @return the number of entries to remove from the cache
	 */
	protected int getNrOfEntriesToRemove() {
		return getCacheEntryList().size() - getCache().getMaxNrOfEntries();
	}


	/**
	 * @return the cacheEntryList
	 */
	protected List<CacheEntryImpl> getCacheEntryList() {
		return cacheEntryList;
	}


	/**
	 * @return the nrOfChecksBeforeWait
	 */
	protected int getNrOfChecksBeforeWait() {
		return nrOfChecksBeforeWait;
	}


	/**
	 * @return the currentCacheEntryIterator
	 */
	protected Iterator<CacheEntryImpl> getCurrentCacheEntryIterator() {
		return currentCacheEntryIterator;
	}


	/**
	 * @return the surplusEntriesHandled what maxNrOfEntries has been exceeded and the oldest entries hav been deleted 
	 */
	public boolean isSurplusEntriesHandled() {
		return surplusEntriesHandled;
	}

	
	
}
