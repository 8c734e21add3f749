package jp.quavirel.stationtv.airtuner.app;

/**
 * One tuner found on the LAN, as listed by DeviceListAdapter.
 */
class TunerDeviceInfo {
    private String serialNumber;
    private String modelName;

    /**
     * Both values are stored as given, with no null check, and have no setters.
     */
    TunerDeviceInfo(String serialNumber, String modelName) {
        this.serialNumber = serialNumber;
        this.modelName = modelName;
    }

    String getSerialNumber() {
        return serialNumber;
    }

    String getModelName() {
        return modelName;
    }
}
