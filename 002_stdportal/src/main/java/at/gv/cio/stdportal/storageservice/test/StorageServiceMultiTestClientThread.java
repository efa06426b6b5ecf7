/*
 * Runs one storage service test client on its own thread. The constructor prepares the client with
 * the config URL, its number and a reference to this thread, and run starts the test.
 */
package at.gv.cio.stdportal.storageservice.test;

import java.net.URL;

public class StorageServiceMultiTestClientThread extends Thread {

  private StorageServerMultiTestClient storageServerMultiTestClient;

  private URL configURL;

  private StorageServiceTestClient storageServiceTestClient = new StorageServiceTestClient();

  public StorageServiceMultiTestClientThread(
      StorageServerMultiTestClient storageServerMultiTestClient, URL configURL,
      int testClientNr) {
    super();
    this.storageServerMultiTestClient = storageServerMultiTestClient;
    this.configURL = configURL;

    // Init failures are only printed: the thread is still created, and run still calls startTest.
    try {
      getStorageServiceTestClient().init(configURL, this, testClientNr);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void run() {
    getStorageServiceTestClient().startTest();
  }

  public StorageServiceTestClient getStorageServiceTestClient() {
    return storageServiceTestClient;
  }

  public StorageServerMultiTestClient getStorageServerMultiTestClient() {
    return storageServerMultiTestClient;
  }

  public URL getConfigURL() {
    return configURL;
  }

}
