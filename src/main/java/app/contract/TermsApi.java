package app.contract;

/**
 * Terms calls: whether machines and precheck templates are already stored, and the load and the
 * acceptance of the terms, whose results pass through the terms callbacks.
 */
public interface TermsApi {

    /**
     * Synchronous, unlike the other calls here: it returns a boolean and takes no callback.
     */
    boolean hasStoredData();

    void loadTerms(TermsResponseCallback callback);

    void acceptTerms(String licenseId, TermsAcceptCallback callback);

}
