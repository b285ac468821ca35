package com.calbenex.trackuniton.helpers;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The app's data (auth, machines, usages, precheck templates and history, damage reports,
 * notifications) in its own realm, apart from the upload queue in RealmUpstreamHelper.
 */
public class RealmHelper extends RealmRepository {

    /**
     * Created lazily under the class lock in getInstance, so the process has one configuration for
     * this realm file.
     */
    private static RealmHelper instance;

    private final RealmConfiguration configuration = new RealmConfiguration.Builder()
            .name("trackuniton.realm")
            .build();

    private RealmHelper() {
    }

    public static synchronized RealmHelper getInstance() {
        if (instance == null)
            instance = new RealmHelper();
        return instance;
    }

    /**
     * The same singleton, typed as the base class for callers that only need the repository
     * operations.
     */
    public static RealmRepository getRepository() {
        return getInstance();
    }

    /**
     * Each call opens a new instance; the caller closes it (try-with-resources).
     */
    @Override
    public Realm openRealm() {
        return Realm.getInstance(configuration);
    }

    /**
     * Deletes every object of the app data in one transaction; the upload queue is kept.
     */
    public void clearAll() {
        // try-with-resources closes this instance once the transaction has committed or thrown.
        try (Realm realm = this.openRealm()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.deleteAll();
                }
            });
        }
    }
}
