package at.gv.cio.stdportal.shibboleth;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Class to handle the access to the Shibboleth Instances
 */
public class StdShibbInstanceManager implements InstanceManager {

  private final Map<String, Object> instanceMap = new HashMap<String, Object>();
  
  private final ReadWriteLock rwLock = new ReentrantReadWriteLock();
  
  private final Lock readLock = rwLock.readLock();
  
  private final Lock writeLock = rwLock.writeLock();

  private AtomicReference<Boolean> reloadPortalConfigurationInProcess = new AtomicReference<Boolean>(Boolean.FALSE);
  
  /**
   * Constructor
   */
  public StdShibbInstanceManager() {
    
  }
  
  /**
   * Get the shibb instance
   * @param instanceName  the name of the shibb instance
   * @return the instance, or null if none is registered under this name
   */
  @Override
  public Object getInstance(final String instanceName) {
    try {
      readLock.lock();
      // read
      return instanceMap.get(instanceName);
    } finally {
      // unlock
      readLock.unlock();
    }
  }

  @Override
	public void purgeUnusedConfigDirectories() {
  	// nothing to do for std portal
	}

	/**
   * Add an Instance
   * @param instanceName   name of Instance
   * @param instance       instance object
   * @throws Exception     {@link Exception} with {@link NullPointerException}
   */
  @Override
  public void addInstance(final String instanceName, final Object instance) throws Exception {
    try {
      // lock
      writeLock.lock();
      // write
      if (instanceName == null || instance == null) {
        throw new NullPointerException("instanceName or instance is null");
      }
      instanceMap.put(instanceName, instance);
    } finally {
      // unlock
      writeLock.unlock();
    }
  }

  /**
   * Destroy unused instances
   * @param usedInstanceNames  Set of names of instances to keep
   * @throws Exception     Any exception (including {@link ReflectiveOperationException})
   */
  @Override
  public void destroyUnusedInstances(final Set<String> usedInstanceNames) throws Exception {
    // lock on write operation
    writeLock.lock();
    try {
      // read
      if (instanceMap.size() == 0 
          || usedInstanceNames == null
          || usedInstanceNames.size() == 0) {
        return;
      }
      final Set<String> origSet = new HashSet<String>(instanceMap.keySet());
      for(final String instanceName : usedInstanceNames) {
        origSet.remove(instanceName);
      }

      for(final String instanceName : origSet) {
        final Object instance = instanceMap.get(instanceName);
        if(instance == null) {
          continue;
        }

        try {
          
          if ("ShibbInstance".equals(instance.getClass().getSimpleName())) {
            instanceMap.remove(instanceName);
            final Method method = instance.getClass().getMethod("shutdown");
            method.invoke(instance, (Object[]) null);
          }
        } catch(Exception e) {
          // ignore
        }

      }
    } finally {
      // unlock
      writeLock.unlock();
    }
  }


  /**
   * Destroy an Instance
   * @param instanceName   name of Instance
   * @throws Exception     {@link Exception} with {@link NullPointerException} or {@link InstanceNotFoundException}
   */
  @Override
  public void destroyInstance(final String instanceName) throws Exception {
    final Object instance = getInstance(instanceName);
    // lock on write operation
    writeLock.lock();
    try {
      // write
      if (instanceName == null) {
        throw new NullPointerException("instanceName is null");
      }
      if (!instanceMap.containsKey(instanceName)) {
        throw new InstanceNotFoundException("shibb instance not found - " + instanceName);
      }
      instanceMap.remove(instanceName);
      final Method method = instance.getClass().getMethod("shutdown");
      method.invoke(instance, (Object[]) null);
    } finally {
      // unlock
      writeLock.unlock();
    }
  }

  /**
   * Reload all Instances .
   * @throws Exception 
   */
  public void reloadAll() throws Exception {
    // lock on write operation
    writeLock.lock();
    try {
      // write
      final Iterator<String> it = instanceMap.keySet().iterator();
      while (it.hasNext()) {
        final Object instance = instanceMap.get(it.next());
        try {
          Method method = instance.getClass().getMethod("reload");
          method.invoke(instance, (Object[]) null);
        } catch(Exception e) {
          e.printStackTrace();
        }
      }
    } finally {
      // unlock
      writeLock.unlock();
    }
  }


  /**
   * Reload a Instance .
   * @param instanceName       Name of shibb Instance
   * @param shibbConfig        Shibboleth configuration
   * @param shibbolethInvocer  Parameter for initialize Shibboleth
   * @param storageService     Parameter for initialize Shibboleth
   * @throws Exception 
   */
  public void reloadInstance(final String instanceName, 
      final Object shibbConfig,
      final Object shibbolethInvocer,
      final Object storageService) throws Exception {
    final Object instance = getInstance(instanceName);
    // lock on write operation
    writeLock.lock();
    try {
      // write
      final Method method = instance.getClass().getMethod("reload", 
          Object.class, Object.class, Object.class);
      method.invoke(instance, shibbConfig, shibbolethInvocer, storageService);
    } finally {
      // unlock
      writeLock.unlock();
    } 
  }
  
  public void setAllShibbInstancesIdle() throws Exception {
    // lock on write operation
    writeLock.lock();
    try {
      final Iterator<String> it = instanceMap.keySet().iterator();
      while (it.hasNext()) {
        final Object instance = instanceMap.get(it.next());
        try {
          Method method = instance.getClass().getMethod("setIdle");
          method.invoke(instance, (Object[]) null);
        } catch(Exception e) {
          e.printStackTrace();
        }
      }
    } finally {
      // unlock
      writeLock.unlock();
    }
  }
  
  public boolean areAllInstancesAvailable() {
    // lock on write operation
    writeLock.lock();
    try {
      boolean running = true;
      final Iterator<String> it = instanceMap.keySet().iterator();
      while (it.hasNext()) {
        final Object instance = instanceMap.get(it.next());
        Boolean state;
        try {
          Method method = instance.getClass().getMethod("getState");
          state = (Boolean) method.invoke(instance, (Object[]) null);
          running = running && state;
        } catch(Exception e) {
          e.printStackTrace();
          running = false;
        }
      }
      return running;
    } finally {
      // unlock
      writeLock.unlock();
    }
  }
  
  public Boolean isReloadPortalConfigurationInProcess() {
    return reloadPortalConfigurationInProcess.get();
  }
  
  public void reloadPortalConfigurationInProcess() {
    reloadPortalConfigurationInProcess.compareAndSet(Boolean.FALSE, Boolean.TRUE);
  }
  
  public void reloadPortalConfigurationFinished() {
    reloadPortalConfigurationInProcess.compareAndSet(Boolean.TRUE, Boolean.FALSE);
  }
  
  public void setInstanceIdle(final String instanceId) throws Exception {
    Object instance = getInstance(instanceId);
    if(instance == null) {
      throw new InstanceNotFoundException("shibb instance " + instanceId + " not found");
    }
      // lock on write operation
      writeLock.lock();
      try {
        Method method = instance.getClass().getMethod("setIdle");
        method.invoke(instance, (Object[]) null);
      } catch(Exception e) {
        e.printStackTrace();
      } finally {
        // unlock
        writeLock.unlock();
      }
  }
  
  public void setInstanceActive(final String instanceId) throws Exception {
    Object instance = getInstance(instanceId);
    if(instance == null) {
      throw new InstanceNotFoundException("shibb instance " + instanceId + " not found");
    }
      // lock on write operation
      writeLock.lock();
      try {
        Method method = instance.getClass().getMethod("setActive");
        method.invoke(instance, (Object[]) null);
      } catch(Exception e) {
        e.printStackTrace();
      } finally {
        // unlock
        writeLock.unlock();
      }
  }
  
  public void setAllInstancesAvailable() throws Exception {
    // lock on write operation
    writeLock.lock();
    try {
      // write
      final Iterator<String> it = instanceMap.keySet().iterator();
      while (it.hasNext()) {
        final Object instance = instanceMap.get(it.next());
        try {
          Method method = instance.getClass().getMethod("setActive");
          method.invoke(instance, (Object[]) null);
        } catch(Exception e) {
          e.printStackTrace();
        }
      }
    } finally {
      // unlock
      writeLock.unlock();
    }
  }
}
