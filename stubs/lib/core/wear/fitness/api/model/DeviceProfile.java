// Stand-in for the maker's fitness API model (not served): the device a record was made on.
package lib.core.wear.fitness.api.model;

public class DeviceProfile {
    public final String model;
    public final String brand;
    public final String osVersion;
    public final String appVersion;

    private DeviceProfile(String model, String brand, String osVersion, String appVersion) {
        this.model = model;
        this.brand = brand;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
    }

    public static DeviceProfile of(String model, String brand, String osVersion, String appVersion) {
        return new DeviceProfile(model, brand, osVersion, appVersion);
    }

    @Override
    public String toString() {
        return brand + " " + model + ", OS " + osVersion + ", app " + appVersion;
    }
}
