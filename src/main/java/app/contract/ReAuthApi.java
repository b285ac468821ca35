package app.contract;

/**
 * Renews the stored auth; the result, or a subscription failure, is delivered to the given callback
 * later.
 */
public interface ReAuthApi {

    void renewAuth(AuthSubscriptionCallback authCallback);

}
