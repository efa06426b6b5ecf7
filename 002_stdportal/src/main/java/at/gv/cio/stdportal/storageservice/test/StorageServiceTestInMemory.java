/*
 * Command-line entry point that runs the multi-client storage-service test with one test server.
 * It uses the configuration directory test/storageService/test_inMem, resolved against the working
 * directory, and throws an exception before any client is built if that path is not a directory.
 */
package at.gv.cio.stdportal.storageservice.test;

import java.io.File;

public class StorageServiceTestInMemory {

    public static final String BASE_CONFIG_DIR = "test/storageService/test_inMem";

    public static final int NUMBER_OF_TEST_SERVERS = 1;

    public static void main(String[] args) throws Exception {
        StorageServiceTestInMemory t = new StorageServiceTestInMemory();
        t.test();
    }

    protected void test() throws Exception {
        // The relative path depends on the directory the JVM was started in.
        File baseConfigDirFile = new File(BASE_CONFIG_DIR);
        if (!baseConfigDirFile.isDirectory()) {
            throw new Exception("Base-ConfigDir (" + baseConfigDirFile.getAbsolutePath() + ") is not a directory!");
        }
        StorageServerMultiTestClient multiClient = new StorageServerMultiTestClient(baseConfigDirFile.toURI().toURL(), NUMBER_OF_TEST_SERVERS);
        multiClient.test();
    }

}
