package app.contract;

/**
 * Lets a subscription callback be attached so that auth results can be delivered to it later.
 */
public interface AuthRequestCallback {

    void setAuthCallback(AuthSubscriptionCallback authCallback);

}
