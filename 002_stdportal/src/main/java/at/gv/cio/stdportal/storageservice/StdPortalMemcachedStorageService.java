/*
 * Stores serializable objects in memcached under a key made of partition and uuid, optionally
 * guarding each write, read and delete with a lock entry held in memcached itself. `init` must run
 * first, because it creates both the config and the client that every other method uses. `add`,
 * `replace` and `remove` wait a bounded time for the server's result and turn failure status codes
 * into storage exceptions. `put` sends a set without checking its result, and key enumeration
 * returns nothing.
 */
package at.gv.cio.stdportal.storageservice;

import at.gv.cio.stdportal.common.UnreloadableContextConfig;
import at.gv.cio.stdportal.storageservice.config.StdPortalMemcachedStorageServiceConfig;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CancellationException;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.MemcachedClient;
import net.spy.memcached.internal.OperationFuture;
import net.spy.memcached.ops.StatusCode;

public class StdPortalMemcachedStorageService extends StdPortalSessionStorage {

  /**
   * Prefix of the lock entry for a key; `buildKey` counts its length so that the prefixed lock key
   * still fits the 250-character key limit.
   */
  public static final String LOCK = "lock:";   

  private MemcachedClient client;

  private StdPortalMemcachedStorageServiceConfig config;  

  public StdPortalMemcachedStorageService(UnreloadableContextConfig unreloadableContextConfig) throws Exception {
    super (unreloadableContextConfig);
  }

  /**
   * Reads the config from the unreloadable context config and connects to the configured server
   * list; a connection failure is logged and rethrown wrapped.
   */
  public void init () throws Exception {
    config = new StdPortalMemcachedStorageServiceConfig(getUnreloadableContextConfig());
    try {
      client = new MemcachedClient (PortalMemcachedStorageServiceConnectionFactory.INSTANCE, AddrUtil.getAddresses(config.getServers()));
    } catch (Exception e) {
      getLogger().error(getLoggerName(), "cannot create memcached client", e);
      throw new StdPortalStorageServiceException("cannot create memcached client", e);
    }
  }

  public MemcachedClient getMemcachedClient () {
    return client;
  }

  /**
   * Plain read with no lock, so it can run while a writer holds the lock; any non-null value
   * counts as present, and errors, including an over-long key, are rethrown wrapped.
   */
  public boolean contains (String partition, String uuid) throws StdPortalStorageServiceException {

    if (partition == null || uuid == null)
      return false;

    try {
         
      if (getMemcachedClient().get(buildKey(partition, uuid)) == null)
        return false;

      return true;      
      
    } catch (Exception e)  {
      throw new StdPortalStorageServiceException ("cannot gets value from memcached, partition '" + partition + "', key '" + uuid.toString() + "'", e);       
    } 
  }
  
  public Serializable get (String partition, String uuid) throws StdPortalStorageServiceException {

    if (partition == null || uuid == null)
      return null;

    // Key building and locking sit outside the try, so their exceptions reach the caller
    // unwrapped, and `finally` never releases a lock that was not taken.
    String mcKey = buildKey (partition, uuid);
    lock (mcKey);
    Object globalObject = null;

    try {
      // A cancelled read is retried after a 100 ms pause; any other failure leaves the loop
      // through the outer catch.
      while (true) {
        try {
          globalObject = getMemcachedClient().get(mcKey);
          break;
        } catch (CancellationException ce) {
          Thread.sleep(100);
          if (globalObject != null)
            break;                   
        }
      }
    } catch (Exception e)  {
      throw new StdPortalStorageServiceException ("cannot gets value from memcached, partition '" + partition + "', key '" + uuid.toString() + "'", e);       
    } finally {
      unlock (mcKey);
    }

    return (Serializable)globalObject;    
  }

  @Override
  public void add (String partition, String uuid, Serializable object, long expirationTime) throws StdPortalStorageServiceException {

    if (partition == null || uuid == null)
      return;

    String mcKey = buildKey (partition, uuid);
    lock (mcKey);
    
    try {

      // Memcached add stores only when the key is absent. An expiration already in the past makes
      // `calculateTimeToLifeSec` throw inside the try.
      OperationFuture<Boolean> of = getMemcachedClient().add(mcKey, calculateTimeToLifeSec(expirationTime), object);

      waitUntilDone(of);

      // The timeout, not-stored or generic exception thrown here is caught by the catch below and
      // becomes the cause of the wrapping exception.
      if (!of.getStatus().isSuccess())  {

        of.cancel();
        if (StatusCode.TIMEDOUT.equals(of.getStatus().getStatusCode())) {
          throw new StdPortalStorageServiceTimeoutException("Timeout while replacing a value for the key " + mcKey + "(" + of.getStatus().getStatusCode() + ": " + of.getStatus().getMessage() + ")");
        } else if (StatusCode.ERR_NOT_STORED.equals(of.getStatus().getStatusCode())) {
          throw new StdPortalStorageServiceNotingToReplaceException("No value to replace found! (key: " + mcKey + " ; " + of.getStatus().getStatusCode() + ": " + of.getStatus().getMessage() + ")");
        } else {
          throw new StdPortalStorageServiceException("Unexpected error occured while adding a  value for the key " + mcKey + "(" + of.getStatus().getStatusCode() + ": " + of.getStatus().getMessage() + ")");
        }
      }

    } catch (Exception e)  {
      throw new StdPortalStorageServiceException ("cannot sets value, partition '" + partition + "', key '" + uuid.toString() + "'", e);       
    } finally {
      unlock (mcKey);
    }
  }

  @Override
  public void replace (String partition, String uuid, Serializable object, long expirationTime) throws StdPortalStorageServiceException 
  {
    if (partition == null || uuid == null)
      return;

    String mcKey = buildKey (partition, uuid);

    lock (mcKey);

    try {
      // Memcached replace stores only when the key already exists; a missing key is reported with
      // ERR_NOT_FOUND.
      OperationFuture<Boolean> of = getMemcachedClient().replace (mcKey, calculateTimeToLifeSec (expirationTime), object);
      waitUntilDone(of);

      if (!of.getStatus().isSuccess())  {

        of.cancel();
        if (StatusCode.TIMEDOUT.equals(of.getStatus().getStatusCode())) {
          throw new StdPortalStorageServiceTimeoutException("Timeout while replacing a value for the key " + mcKey + "(" + of.getStatus().getStatusCode() + ": " + of.getStatus().getMessage() + ")");
        } else if (StatusCode.ERR_NOT_FOUND.equals(of.getStatus().getStatusCode())) {
          throw new StdPortalStorageServiceNotingToReplaceException("No value to replace found! (key: " + mcKey + " ; " + of.getStatus().getStatusCode() + ": " + of.getStatus().getMessage() + ")");
        } else {
          throw new StdPortalStorageServiceException("Unexpected error occured while replacing the value for the key " + mcKey + "(" + of.getStatus().getStatusCode() + ": " + of.getStatus().getMessage() + ")");
        }
      }

    } catch (Exception e) {
      throw new StdPortalStorageServiceException ("cannot sets value, partition '" + partition + "', key '" + uuid.toString() + "'", e);       
    } finally {
      unlock(mcKey);
    }
  }

  /**
   * Polls every 50 ms until the future completes or the configured maximum wait passes, then
   * returns either way; callers read the status to find out which. Interrupts are ignored. For
   * example, a 1000 ms limit gives about 20 polls.
   */
  public void waitUntilDone(OperationFuture<Boolean> of) {

    long maxWaitTS = System.currentTimeMillis() + getConfig().getMaxWaitForOperationResultMS();

    while (System.currentTimeMillis() < maxWaitTS) {
      if (of.isDone()) {
        return;
      } 
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
      }
    }
  }

  @Override
  public void put (String partition, String uuid, Serializable object, long expirationTime) throws StdPortalStorageServiceException {

    if (partition == null || uuid == null)
      return;

    String mcKey = buildKey (partition, uuid);

    lock (mcKey);

    try {
      // Set overwrites any existing value. Its future is not awaited, so the lock is released as
      // soon as the request is queued, and a server-side failure is not reported.
      getMemcachedClient().set(mcKey, calculateTimeToLifeSec (expirationTime), object);
    } catch (Exception e)  {
      throw new StdPortalStorageServiceException ("cannot sets value, partition '" + partition + "', key '" + uuid.toString() + "'", e);       
    } finally {
      unlock (mcKey);
    }
  }

  /**
   * Converts an absolute expiry in epoch milliseconds to whole seconds from now, truncating. For
   * example, 2500 ms ahead gives 2 and 999 ms ahead gives 0, which memcached treats as no expiry.
   * A past timestamp throws.
   */
  public int calculateTimeToLifeSec (long expirationTimestamp) throws StdPortalStorageServiceException {

    long timeToLifeMS = expirationTimestamp - System.currentTimeMillis();
    if (timeToLifeMS < 0)
      throw new StdPortalStorageServiceException ("Already expired (time to life: " + timeToLifeMS + "ms)");
    int timeToLifeSec = (int)(timeToLifeMS / 1000);
    return timeToLifeSec;
  }

  @Override
  public boolean remove (String partition, String uuid) throws StdPortalStorageServiceException {

    if (partition == null || uuid == null)
      return false;

    String mcKey = buildKey (partition, uuid);
    lock (mcKey);


    StatusCode orgSC = null;
    String orgMsg = null;

    // The lock is released right after the wait rather than in a finally, so an exception from the
    // delete call leaves the lock to lapse through its expiration.
    OperationFuture<Boolean> of = getMemcachedClient().delete (mcKey);
    waitUntilDone(of);
    unlock (mcKey);
    // Success means the entry was deleted, ERR_NOT_FOUND means there was nothing to delete, and
    // any other status, including one left by a wait that timed out, throws.
    if (of.getStatus().isSuccess()) {
      return true;
    } else {
      orgSC = of.getStatus().getStatusCode();
      orgMsg = of.getStatus().getMessage();
      of.cancel();
      if (StatusCode.ERR_NOT_FOUND.equals(orgSC)) {
        return false;
      } else {
        throw new StdPortalStorageServiceException("Unexpected return code while removing element! (key: " + uuid + ", partition: " + partition + ", errMsg: " + orgMsg + ")");
      }
    }
  }

  /**
   * Joins partition and key with "!" and rejects the result if the lock prefix plus the key would
   * exceed 250 characters. For example, partition "p" and a 244-character key give a 246-character
   * key, and 251 with the prefix, which throws. The trimmed key appears only in the message.
   */
  private String buildKey (String partition, String key) throws StdPortalStorageServiceException {

    String mcKey = partition + "!" + key.toString();
    if ((mcKey.length()+LOCK.length()) > 250) {
      mcKey = mcKey.substring(0,250);
      throw new StdPortalStorageServiceException ("memcached key to long - original key:" + partition + "!" + key.toString() + ", trim key to:" + mcKey);
    }
    return mcKey;
  }

  /**
   * Acquires the lock by repeatedly adding the lock key, which succeeds for only one caller while
   * the entry exists, with 100 ms pauses between tries. The configured lock expiration makes an
   * abandoned lock lapse. Failures caused by cancellation are retried; other failures are wrapped.
   */
  private boolean lock (String name) throws StdPortalStorageServiceException {
    if (!isMakeLocks())
      return true;

    Object globalObject = null;
    try {
      while (true) {
        try {
          while (!getMemcachedClient().add(LOCK + name, getLockExpiration(), "").get())
            Thread.sleep(100);
          return true;
        } catch (Exception e) {
          if (!(e.getCause() instanceof CancellationException)) {
            throw e;
          } else {
            Thread.sleep(100);
            if (globalObject != null)
              return true;                   
          }
        } 
      }
    } catch (Exception e)  {
      throw new StdPortalStorageServiceException ("cannot create lock, name '" + name + "'", e);       
    }
  }

  /**
   * Sends the delete without waiting for it, so the lock entry can briefly outlive the call.
   */
  private void unlock (String name) throws StdPortalStorageServiceException {
    try {
      if (isMakeLocks())
        getMemcachedClient().delete(LOCK + name);
    } catch (Exception e)  {
      throw new StdPortalStorageServiceException ("cannot unlock, name '" + name + "'", e);       
    } 
  }

  @Override
  public void unload() throws Exception {
    // Shuts down the client's connections; the service cannot be used afterwards.
    getMemcachedClient().shutdown();
  }


  /**
   * Locking is switched on or off by config, and when it is off, `lock` and `unlock` do nothing.
   */
  public boolean isMakeLocks () {
    return getConfig().isMakeLocks();
  }

  public int getLockExpiration () {
    return getConfig().getLockExpiration();
  }

  @Override
  public Iterator<String> getCombinedKeys(String partition) {
    // key enumeration is not supported here, always empty
    return new HashSet<String>().iterator();  
  }

  @Override
  public Serializable getByCombinedKey(String combinedKey) {
    // Reads the raw memcached key without locking, so callers must pass the "partition!uuid" form
    // that `buildKey` produces.
    return (Serializable) getMemcachedClient().get(combinedKey);
  }

  public StdPortalMemcachedStorageServiceConfig getConfig() {
    return config;
  }
}
