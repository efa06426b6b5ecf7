/*
 * Contract for keeping Serializable objects under a partition and uuid pair, each write carrying
 * an expiration time, with an init/unload lifecycle and access by combined key.
 */
package at.gv.cio.stdportal.storageservice;

import java.io.Serializable;
import java.util.Iterator;

public interface StdPortalStorageService {

  /**
   * Each keyed method takes partition and uuid together; the pair forms the lookup key.
   */
  boolean contains (String partition, String uuid) throws StdPortalStorageServiceException;

  Serializable get (String partition, String uuid) throws StdPortalStorageServiceException;

  /**
   * expirationTime is a plain long; the interface fixes no unit or reference point.
   */
  void put (String partition, String uuid, Serializable object, long expirationTime) throws StdPortalStorageServiceException;

  void add (String partition, String uuid, Serializable object, long expirationTime) throws StdPortalStorageServiceException;

  void replace (String partition, String uuid, Serializable object, long expirationTime) throws StdPortalStorageServiceException;

  boolean remove (String partition, String uuid) throws StdPortalStorageServiceException;

  void init () throws Exception;

  void unload() throws Exception;

  /**
   * Takes only a partition and declares no checked exception, unlike the keyed methods.
   */
  Iterator<String> getCombinedKeys(String partition);

  Serializable getByCombinedKey(String combinedKey);
}
