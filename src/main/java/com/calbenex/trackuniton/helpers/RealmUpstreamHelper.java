package com.calbenex.trackuniton.helpers;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The upload queue: what was made offline (check-ins/check-outs, prechecks, damage reports and
 * their images and updates, machine images) until SyncService has sent it, in a realm of its own
 * so clearing the app data keeps it.
 */
public class RealmUpstreamHelper extends RealmRepository {

    private static RealmUpstreamHelper instance;

    /**
     * Uses a different file name from RealmHelper's, so deleteAll on the app data never reaches
     * the queue.
     */
    private final RealmConfiguration configuration = new RealmConfiguration.Builder()
            .name("trackuniton_upstream.realm")
            .build();

    private RealmUpstreamHelper() {
    }

    public static synchronized RealmUpstreamHelper getInstance() {
        if (instance == null)
            instance = new RealmUpstreamHelper();
        return instance;
    }

    /**
     * Each call returns a new reference to the queue realm, which whoever opened it must close.
     */
    @Override
    protected Realm openRealm() {
        return Realm.getInstance(configuration);
    }
}
