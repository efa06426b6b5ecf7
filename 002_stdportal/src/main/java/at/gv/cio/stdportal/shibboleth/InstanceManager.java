package at.gv.cio.stdportal.shibboleth;

import java.util.Set;

/**
 * Manages the Shibboleth instances.
 */
public interface InstanceManager {

	/**
   * Get the shibb instance
	 * @param instanceName    name of shibb instance
	 * @return	the instance, or null if none is registered under this name
	 */
  public abstract Object getInstance(String instanceName);

  /**
   * Purges all instance data of non-existing instances from disk.
   */
  public abstract void purgeUnusedConfigDirectories();

  /**
   * Add an instance
   * @param instanceName   name of instance
   * @param instance       instance object
   * @throws Exception     {@link Exception} with {@link NullPointerException} message
   */
  public abstract void addInstance(String instanceName, Object instance)
      throws Exception;
  
  /**
   * Destroy an Instance
   * @param instanceName   name of Instance to destroy
   */
  public abstract void destroyInstance(String instanceName) throws Exception;
  
  /**
   * Destroy unused instances
   * @param usedInstances  Set of names of instances to keep
   * @throws Exception 
   */
  public abstract void destroyUnusedInstances(Set<String> usedInstances) throws Exception;
  
  /**
   * Reload all Instances .
   */
  public abstract void reloadAll() throws Exception;
  
  /**
   * Reload an Instance .
   * @param instanceName         shibb instance name
   * @param shibbConfig          Shibboleth configuration
   * @param shibbolethInvocer    name of servlet invoker className
   * @param storageService       Name of storage serice
   * @throws Exception           {@link Exception}
   */
  public abstract void reloadInstance(String instanceName, Object shibbConfig,
      Object shibbolethInvocer, Object storageService) throws Exception;
  
  public abstract void setAllShibbInstancesIdle() throws Exception;
  
  public abstract boolean areAllInstancesAvailable() throws Exception;
  
  public abstract void setInstanceIdle(String instanceName) throws Exception;
  
  public abstract void setInstanceActive(String instanceName) throws Exception;
  
  public abstract void setAllInstancesAvailable() throws Exception;
}
