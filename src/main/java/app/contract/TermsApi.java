package app.contract;

/**
 * The listener can be asked whether the action is cancelled, and results and progress are passed
 * through the terms callbacks.
 */
public interface TermsApi {

    boolean hasStoredData();

    void loadTerms(TermsResponseCallback callback);

    void acceptTerms(String msg, TermsAcceptCallback callback);

}
