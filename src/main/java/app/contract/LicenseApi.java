package app.contract;

/**
 * License calls: fetching all licenses, or one license selected by command.
 */
public interface LicenseApi {
    void getLicenses(LicenseListCallback callback);
    void getLicense(int command, LicenseCallback callback);
}
