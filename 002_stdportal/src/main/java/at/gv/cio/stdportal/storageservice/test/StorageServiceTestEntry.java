/*
 * Serializable value that the test threads store in the storage service. The basic value is fixed
 * per entry number and is what reads are checked against, while the additional value is random
 * filler of configurable length.
 */
package at.gv.cio.stdportal.storageservice.test;

import java.io.Serializable;

public class StorageServiceTestEntry implements Serializable {

    private String basicValue;

    private String additionalValue;

    public StorageServiceTestEntry() {
    }

    public String getBasicValue() {
        return basicValue;
    }

    public void setBasicValue(String basicValue) {
        this.basicValue = basicValue;
    }

    public String getAdditionalValue() {
        return additionalValue;
    }

    public void setAdditionalValue(String additionalValue) {
        this.additionalValue = additionalValue;
    }

    @Override
    public String toString() {
        return getBasicValue() + "/***/" + getAdditionalValue();
    }

}
