/*
 * Runs a stepped concurrency test of the storage service across several test clients and then
 * reports the results. The constructor builds one StorageServiceMultiTestClientThread per client,
 * each pointed at its own configuration directory. test() starts those threads and moves every
 * client through the numbered steps together: it releases a step on all clients, then polls until
 * each one is ready for the next step or has finished. StorageServiceTestClient forwards each
 * successful add or delete to registerSuccessfulAdd or registerSuccessfulDelete, which share two
 * concurrent maps and two atomic counters. After the last step, test() sums the per-thread
 * counters and timings, prints them, checks for duplicate successes and shuts every client down.
 */
package at.gv.cio.stdportal.storageservice.test;

import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.logging.AbstractLoggerUser;
import at.gv.cio.stdportal.logging.PvpLogger;

import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StorageServerMultiTestClient extends AbstractLoggerUser {

  /**
   * Holds one entry per client in client-number order, so index 0 is client 1, the client whose
   * context getFirstCommonContext uses.
   */
  private List<StorageServiceMultiTestClientThread> multiTestClientThreadList;

  private int numberOfClients;

  // Map with Integer Entry number and as key, and the threadNr which was
  // able to successfully add the entry as value
  protected ConcurrentHashMap<Integer, String> entryNumber2ThreadWhoAddedIt = new ConcurrentHashMap<Integer, String>();

  // Map with Integer Entry Number and as key, and the threadNr which was
  // able to successfully delete the entry as value
  protected ConcurrentHashMap<Integer, String> entryNumber2ThreadWhoDeletedIt = new ConcurrentHashMap<Integer, String>();

  /**
   * Incremented whenever registerSuccessfulAdd finds an entry number that is already claimed; it
   * is atomic so concurrent register calls do not lose counts.
   */
  public AtomicInteger nrOfWrongSuccessfulAdds = new AtomicInteger(0);

  public AtomicInteger nrOfWrongSuccessfulDeletes = new AtomicInteger(0);

  public StorageServerMultiTestClient(URL baseConfigUrl, int nrOfClients)
      throws MalformedURLException {
    multiTestClientThreadList = new ArrayList<StorageServiceMultiTestClientThread>(
        nrOfClients);
    numberOfClients = nrOfClients;

    // Client numbers start at 1, so they match the sN/ directory names and the client numbers
    // printed in the results.
    for (int i = 1; i <= nrOfClients; i++) {
      // The relative URL is resolved against the base, so a base of file:/cfg/ gives client 2
      // file:/cfg/s2/; without a trailing slash on the base, its last path segment is replaced
      // instead.
      URL clientConfigBaseUrl = new URL(baseConfigUrl, "s" + i + "/");
      StorageServiceMultiTestClientThread sThread = new StorageServiceMultiTestClientThread(
          this, clientConfigBaseUrl, i);
      multiTestClientThreadList.add(sThread);
    }
  }

  /**
   * Returns null when there are no clients, and getLogger dereferences this result, so logging
   * needs at least one client.
   */
  public CommonContext getFirstCommonContext() {
    if (multiTestClientThreadList == null
        || multiTestClientThreadList.size() == 0) {
      return null;
    }
    return multiTestClientThreadList.get(0).getStorageServiceTestClient()
        .getCommonContext();
  }

  @Override
  public PvpLogger getLogger() {
    return getFirstCommonContext().getLogger();
  }

  @Override
  public String getLoggerName() {
    return "pfpportal.test.storageservice";
  }

  protected PrintStream getResultPrintStream() {
    return System.out;
  }

  protected void test() throws Exception {

    // start all threads
    for (StorageServiceMultiTestClientThread servThread : multiTestClientThreadList) {
      servThread.start();
    }

    // Lockstep loop: step N is released on every client before the loop waits for all of them, so
    // no client can start step N+1 until every client has finished step N.
    for (int curStepNr = 1; curStepNr <= StorageServiceTestClientThread.NUMBER_OF_STEPS; curStepNr++) {
      info("Starting STEP Nr " + curStepNr);

      // initialize next step
      for (StorageServiceMultiTestClientThread servThread : multiTestClientThreadList) {
        // runToStep only ever raises a client's started step, so repeating a step number that the
        // client has already reached changes nothing.
        servThread.getStorageServiceTestClient().runToStep(curStepNr);
      }

      // wait for all threads to finish the current step
      int nextStepNr = curStepNr + 1;
      for (StorageServiceMultiTestClientThread servThread : multiTestClientThreadList) {

        // A client becomes ready for nextStepNr when it finishes the current step and begins
        // waiting for the next one; after the last step no client waits again, so the finished
        // flag is what ends this loop. Interrupts are ignored and polling continues every 100 ms.
        while (!servThread.getStorageServiceTestClient().isReadyForStep(
            nextStepNr)
            && !servThread.getStorageServiceTestClient().isTestFinishedy()) {
          try {
            Thread.sleep(100);
          } catch (InterruptedException e) {
            // do nothing
          }
        }
      }
    }

    //
    // collect and process results
    //
    int nrOfExRead = 0;
    int nrOfExReplace = 0;
    int nrOfExPut = 0;
    int nrOfUnexpectedExDelete = 0;
    int nrOfInvalidFailsWhileAdd = 0;
    int nrOfFailedAddsWithoutException = 0;

    // Steps are numbered from 1, so slot i accumulates the time for step i+1.
    long[] totalProcessTimeForStep = new long[StorageServiceTestClientThread.NUMBER_OF_STEPS];

    int totalNrOfThread = 0;

    for (StorageServiceMultiTestClientThread servThread : multiTestClientThreadList) {

      getResultPrintStream().println(
          "Client "
              + servThread.getStorageServiceTestClient().getTestClientNr());

      for (StorageServiceTestClientThread storageServiceTestClientThread : servThread
          .getStorageServiceTestClient().getStorageServiceTestClientThreads()) {
        getResultPrintStream().println(
            storageServiceTestClientThread.toString());

        nrOfExRead += storageServiceTestClientThread
            .getNrOfExceptionsWhileGet();
        nrOfExReplace += storageServiceTestClientThread
            .getNrOfExceptionsWhileReplace();
        nrOfExPut += storageServiceTestClientThread.getNrOfExceptionsWhilePut();
        nrOfUnexpectedExDelete += storageServiceTestClientThread
            .getNrOfUnexpectedExceptionsWhileDelete();
        nrOfInvalidFailsWhileAdd += storageServiceTestClientThread
            .getNrOfIncorectFailsWhileAdd();

        nrOfFailedAddsWithoutException += storageServiceTestClientThread
            .getNrOfAddsFailedWithoutException();

        // Counts sub-threads across all clients; this total is the divisor for the averages below.
        totalNrOfThread++;

        // collect total process time
        for (int i = 0; i < StorageServiceTestClientThread.NUMBER_OF_STEPS; i++) {
          totalProcessTimeForStep[i] += storageServiceTestClientThread
              .getStepProcessTime(i + 1);
        }
      }
    }

    // print outs results
    getResultPrintStream().println(nrOfExRead + " Exceptions while Reading ");
    getResultPrintStream().println(
        nrOfExReplace + " Exceptions while Replacing Entries");
    getResultPrintStream().println(
        nrOfExPut + " Exceptions while Putting Entries");
    getResultPrintStream().println(
        nrOfUnexpectedExDelete + " Unexpected Exceptions while Deleting Entries");
    getResultPrintStream().println(
        nrOfInvalidFailsWhileAdd + " Invalid Exceptions while Adding Entries");
    getResultPrintStream().println(
        nrOfWrongSuccessfulAdds + " Wrong Successful Adds");

    // The failed adds without an exception count toward the total even though they are not printed
    // on a line of their own; duplicate successful adds and deletes are left out and reported
    // separately below.
    int totalNrOfErrors = nrOfExRead + nrOfExReplace + nrOfExPut
        + nrOfUnexpectedExDelete + nrOfFailedAddsWithoutException
        + nrOfInvalidFailsWhileAdd;
    getResultPrintStream().println("Total Number of Errors: " + totalNrOfErrors);

    // Avg. process time for each step of all threads of all clients
    long totalProcessTimeForAllSteps = 0;
    for (int i = 0; i < StorageServiceTestClientThread.NUMBER_OF_STEPS; i++) {
      totalProcessTimeForAllSteps += totalProcessTimeForStep[i];
      // Integer division truncates: 12000 ms for a step over 4 threads gives 3000ms, with 12 sec
      // printed as the total. totalNrOfThread must be non-zero, otherwise the division throws
      // ArithmeticException.
      long avgStepProcessTime = totalProcessTimeForStep[i] / totalNrOfThread;
      getResultPrintStream()
          .println(
              "Avg Process Time for Step " + (i + 1) + ": "
                  + avgStepProcessTime + "ms (total : "
                  + (totalProcessTimeForStep[i] / 1000) + "sec. in "
                  + totalNrOfThread + " threads)");
    }

    long avgProcessTimeForAllThreads = totalProcessTimeForAllSteps
        / totalNrOfThread;
    getResultPrintStream().println(
        "Avg Process Time for all 4 Steps: " + avgProcessTimeForAllThreads
            + "ms (total : " + (totalProcessTimeForAllSteps / 1000)
            + "sec. in " + totalNrOfThread + " threads)");

    // Check for wrong successful adds/deletes
    if (nrOfWrongSuccessfulAdds.get() > 0) {
      getResultPrintStream()
          .println(
              "FATAL: Dublicate successful adds for the same entry occured! "
                  + nrOfWrongSuccessfulAdds.get()
                  + " adds was successful althrough there was already an entry for the same key!");
    } else {
      getResultPrintStream().println(
          "ADD Concurency Check OKAY! No dublicate successful adds");
    }

    if (nrOfWrongSuccessfulDeletes.get() > 0) {
      getResultPrintStream().println(
          "FATAL: Dublicate successful deletes occured! "
              + nrOfWrongSuccessfulDeletes.get()
              + " deletes has been successful althrough this entry has been deleted already!");
    } else {
      getResultPrintStream().println(
          "DELETE Concurency Check OKAY! No dublicate successful deletes");
    }

    getResultPrintStream().flush();

    //
    // shutdown.
    //
    for (StorageServiceMultiTestClientThread servThread : multiTestClientThreadList) {
      // Clients are shut down only after every result has been printed and flushed.
      servThread.getStorageServiceTestClient().shutdown();
    }

  }

  public int getNumberOfClients() {
    return numberOfClients;
  }

  public void registerSuccessfulAdd(int clientNumber, int threadNumber,
      int entryNr) {
    String clientThreadId = "Client" + clientNumber + "/Thread" + threadNumber;

    // putIfAbsent is atomic, so exactly one caller stores its id for each entry number and every
    // later caller gets the first id back. For example, Client1/Thread0 adds entry 7 and gets
    // null; Client2/Thread3 then adds entry 7, gets Client1/Thread0 back, and the counter rises by
    // one.
    String alreadyRegisteredThreadNr = entryNumber2ThreadWhoAddedIt
        .putIfAbsent(new Integer(entryNr), clientThreadId);

    if (alreadyRegisteredThreadNr != null) {
      // -- no - it has already been added!
      nrOfWrongSuccessfulAdds.addAndGet(1);
      error("More than one successful add for entry#" + entryNr
          + "! It has been added by thead#" + alreadyRegisteredThreadNr
          + " already, and also by " + clientThreadId);
    }
  }

  public void registerSuccessfulDelete(int clientNumber, int threadNumber,
      int entryNr) {
    String clientThreadId = "Client" + clientNumber + "/Thread" + threadNumber;

    // Deletes use a separate map, so adding and deleting the same entry number never count as a
    // collision with each other.
    String alreadyRegisteredThreadNr = entryNumber2ThreadWhoDeletedIt
        .putIfAbsent(new Integer(entryNr), clientThreadId);

    if (alreadyRegisteredThreadNr != null) {
      // -- no - it has already been deleted!
      nrOfWrongSuccessfulDeletes.addAndGet(1);
      error("More than one successful deletes for entry#" + entryNr
          + "! It has been added by " + alreadyRegisteredThreadNr
          + " already, and also by " + clientThreadId);
    }
  }

}
