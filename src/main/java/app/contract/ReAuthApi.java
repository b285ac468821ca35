package app.contract;

/**
 * Lets a subscription callback be attached so that auth results can be delivered to it later.
 */
public interface ReAuthApi {

    void renewAuth(AuthSubscriptionCallback authCallback);

}
