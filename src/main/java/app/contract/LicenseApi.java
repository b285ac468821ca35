package app.contract;

/**
 * License calls: fetching all licenses, or one license selected by command.
 */
public interface LicenseApi {
    void getLicenses(MachineListCallback callback);
    void getLicense(int command, LicenseCallback callback);
}
