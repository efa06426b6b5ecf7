/*
 * Command-line entry point that runs the multi-client storage-service test with two test servers.
 * It uses the configuration directory test/storageService/test_i_i, relative to the working
 * directory, and throws an exception before any client starts if that path is not a directory.
 */
package at.gv.cio.stdportal.storageservice.test;

import java.io.File;

public class StorageServiceTestIntInfinispan {

    public static final String BASE_CONFIG_DIR = "test/storageService/test_i_i";

    public static final int NUMBER_OF_TEST_SERVERS = 2;

    public static void main(String[] args) throws Exception {
        StorageServiceTestIntInfinispan t = new StorageServiceTestIntInfinispan();
        t.test();
    }

    protected void test() throws Exception {
        File baseConfigDirFile = new File(BASE_CONFIG_DIR);
        if (!baseConfigDirFile.isDirectory()) {
            throw new Exception("Base-ConfigDir (" + baseConfigDirFile.getAbsolutePath() + ") is not a directory!");
        }
        // The directory is made absolute before it is turned into the URL handed to the
        // multi-client.
        baseConfigDirFile = baseConfigDirFile.getAbsoluteFile();
        StorageServerMultiTestClient multiClient = new StorageServerMultiTestClient(baseConfigDirFile.toURI().toURL(), NUMBER_OF_TEST_SERVERS);
        multiClient.test();
    }

}
