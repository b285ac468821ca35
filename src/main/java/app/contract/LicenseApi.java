package app.contract;

/**
 * License calls: fetching all licenses, or one license selected by its position.
 */
public interface LicenseApi {
    void getLicenses(LicenseListCallback callback);
    /**
     * A license is picked by its list position, not by an id.
     */
    void getLicense(int position, LicenseCallback callback);
}
