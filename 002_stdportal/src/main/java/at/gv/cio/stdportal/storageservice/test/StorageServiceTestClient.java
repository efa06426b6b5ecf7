/*
 * Runs one test client. init builds its own storage service and common context from a single
 * configuration directory and creates the configured number of worker threads; startTest then
 * drives those workers through the numbered steps. Each step is gated twice: the client first
 * announces that it is ready and waits until the controller raises startedStepNr through
 * runToStep, then releases its own workers and polls until each one is ready for the next step.
 * The controller polls isReadyForStep and isTestFinishedy, which read the atomic fields that this
 * class sets. Successful adds and deletes are forwarded to the controller tagged with this
 * client's number.
 */
package at.gv.cio.stdportal.storageservice.test;

import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.common.UnreloadableContext;
import at.gv.cio.stdportal.logging.AbstractLoggerUser;
import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.utils.LFRZRandom;

import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class StorageServiceTestClient extends AbstractLoggerUser {

  private StorageServiceMultiTestClientThread storageServiceMultiTestClientThread;

  private UnreloadableContext unreloadableContext;

  private CommonContext commonContext;

  private StorageServiceTestClientConfig storageServiceTestClientConfig;

  public static final String LOGGER_NAME = "pfpportal.test.storageservice";

  public StorageServiceMultiTestClientThread getStorageServiceMultiTestClientThread() {
    return storageServiceMultiTestClientThread;
  }

  protected LFRZRandom random = LFRZRandom.getInstance();

  // synchronisation fields
  private AtomicInteger startedStepNr = new AtomicInteger(0);

  /**
   * Set by this client when it reaches the wait for a step; the controller reads it through
   * isReadyForStep.
   */
  private AtomicInteger readyForStepNr = new AtomicInteger(0);

  private AtomicBoolean isFinished = new AtomicBoolean(false);

  private int testClientNr;

  private StorageServiceTestClientThread[] storageServiceTestClientThreads;

  public int getTestClientNr() {
    return testClientNr;
  }

  /**
   * Only ever raises the value: with startedStepNr at 3, runToStep(2) leaves it at 3.
   */
  public void runToStep(int stepNr) {
    if (stepNr > startedStepNr.get()) {
      startedStepNr.set(stepNr);
    }
  }

  protected void waitForSychronisationControllerIfNeeded(int stepNr) {
    // Readiness is published before waiting. For example, at step 2 the client sets readyForStepNr
    // to 2; the controller, still in step 1, sees isReadyForStep(2), moves on and calls
    // runToStep(2), which ends this loop.
    readyForStepNr.set(stepNr);
    while (startedStepNr.get() < stepNr) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        // An interrupt is only reported, and the loop keeps waiting until the step is started.
        System.err
            .println("Interrupted Exception occured while waiting for step - "
                + e.getMessage());
      }
    }
  }

  public void init(URL configDirURL,
      StorageServiceMultiTestClientThread storageServiceMultiTestClientThread,
      int testClientNr) throws Exception {

    this.storageServiceMultiTestClientThread = storageServiceMultiTestClientThread;
    this.testClientNr = testClientNr;

    // One dummy servlet context is shared by the unreloadable context and the common context.
    DummyServletContext dummyServletContext = new DummyServletContext();

    unreloadableContext = new UnreloadableContext(dummyServletContext,
        configDirURL, configDirURL);

    // store the storage service into the (dummy) servlet context
    dummyServletContext.setAttribute("SessionStorageAttribute",
        unreloadableContext.getStorageService());

    commonContext = new CommonContext();
    commonContext.init(configDirURL, configDirURL, configDirURL,
        dummyServletContext);

    commonContext.setCleartextStorageService(unreloadableContext
        .getStorageService());

    storageServiceTestClientConfig = new StorageServiceTestClientConfig(this,
        configDirURL);

    // Must run after the config is created, because it reads getNrOfThreads from getConfig().
    initSubThreads();
  }

  private void initSubThreads() {
    storageServiceTestClientThreads = new StorageServiceTestClientThread[getConfig()
        .getNrOfThreads()];
    for (int i = 0; i < getConfig().getNrOfThreads(); i++) {
      // Worker numbers start at 0, unlike client numbers, which start at 1.
      storageServiceTestClientThreads[i] = new StorageServiceTestClientThread(
          this, i);
    }
  }

  @Override
  public PvpLogger getLogger() {
    // Valid only after init has set commonContext.
    return getCommonContext().getLogger();
  }

  @Override
  public String getLoggerName() {
    return LOGGER_NAME;
  }

  public CommonContext getCommonContext() {
    return commonContext;
  }

  public StorageServiceTestClientConfig getConfig() {
    return storageServiceTestClientConfig;
  }

  protected void startTest() {

    // start all threads
    for (StorageServiceTestClientThread thread : getStorageServiceTestClientThreads()) {
      thread.start();
    }
    info("Threads started");

    // TODO: this code is almost identical to
    // StorageServerMultiTestClient.test() code

    for (int curStepNr = 1; curStepNr <= StorageServiceTestClientThread.NUMBER_OF_STEPS; curStepNr++) {

      // Blocks until the controller has started this step; for step 1 the controller calls
      // runToStep(1) before it waits, so this cannot deadlock.
      waitForSychronisationControllerIfNeeded(curStepNr);
      info("Starting STEP Nr " + curStepNr);

      // initialize next step
      for (StorageServiceTestClientThread thread : getStorageServiceTestClientThreads()) {
        thread.runToStep(curStepNr);
      }

      // wait for all threads to finish the current step
      int nextStepNr = curStepNr + 1;
      for (StorageServiceTestClientThread thread : getStorageServiceTestClientThreads()) {

        while (!thread.isReadyForStep(nextStepNr)
            && !thread.isTestFinishedy()) {
          try {
            Thread.sleep(100);
          } catch (InterruptedException e) {
            // do nothing
          }
        }
      }
    }
    // After the last step no wait for step NUMBER_OF_STEPS+1 ever happens, so this flag is what
    // lets the controller's final polling loop end.
    isFinished.set(true);
  }

  public LFRZRandom getRandom() {
    return random;
  }

  public void registerSuccessfulAdd(int threadNumber, int entryNr) {
    getStorageServiceMultiTestClientThread().getStorageServerMultiTestClient()
        .registerSuccessfulAdd(getTestClientNr(), threadNumber, entryNr);
  }

  public void registerSuccessfulDelete(int threadNumber, int entryNr) {
    getStorageServiceMultiTestClientThread().getStorageServerMultiTestClient()
        .registerSuccessfulDelete(getTestClientNr(), threadNumber, entryNr);
  }

  public boolean isTestFinishedy() {
    return isFinished.get();
  }

  public boolean isReadyForStep(int nextStepNr) {
    return readyForStepNr.get() >= nextStepNr;
  }

  public void shutdown() {

    try {
      getUnreloadableContext().getStorageService().unload();
    } catch (Exception e) {
      // A failed unload is logged only, so the common context below is still shut down.
      error("Exception while unload StorageService", e);
    }

    getCommonContext().shutdown();

  }

  public UnreloadableContext getUnreloadableContext() {
    return unreloadableContext;
  }

  public StorageServiceTestClientThread[] getStorageServiceTestClientThreads() {
    return storageServiceTestClientThreads;
  }

}
