package app.presenter.contract.v2;

/**
 * Told the number of rows still waiting in the upload queue.
 */
public interface UnsyncedCountCallback extends Callback<Long> {
}
