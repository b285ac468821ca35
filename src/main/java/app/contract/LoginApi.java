/*
 * Authentication call taking a name and password and answering through AuthApiCallback.
 */
package app.contract;

public interface LoginApi {
    void authenticate(String name, String password, AuthApiCallback callback);
}
