/*
 * Passes a single String back through onText, under the parameter name image.
 */
package app.contract;

public interface TextCallback {

    void onText(String image);

}
