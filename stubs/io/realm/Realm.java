// Stand-in for Realm Java's io.realm.Realm: Realm's library loads a native library built for
// Android only, so it cannot run on the JVM. This keeps the data in memory (RealmStore), one store
// per RealmConfiguration name for the life of the process, with only the members the app calls.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * One opened instance of a store. Writes need a transaction; an instance is closed with close()
 * (try-with-resources) and can't be used after that.
 */
public class Realm implements Closeable {

    private static File filesDir;

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.forName(configuration.getRealmFileName());
    }

    /** Remembers the app's files directory, where configurations built after this place their realm. */
    public static synchronized void init(Context context) {
        filesDir = context.getApplicationContext() != null
                ? context.getApplicationContext().getFilesDir() : context.getFilesDir();
    }

    static synchronized File getFilesDir() {
        return filesDir;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        // Each call makes a new instance; Realm hands back a cached, reference-counted one per
        // thread.
        return new Realm(configuration);
    }

    public String getPath() {
        return configuration.getPath();
    }

    @Override
    public void close() {
        closed = true;
    }

    private void checkOpen() {
        // Only closing is checked; Realm also throws when an instance is used from another thread.
        if (closed)
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    /** Adds an object (and what it links to); an object with a stored primary key fails. */
    public void insert(RealmModel object) {
        write(object, false);
    }

    /** Adds an object (and what it links to), replacing stored objects with the same primary key. */
    public void insertOrUpdate(RealmModel object) {
        write(object, true);
    }

    private void write(RealmModel object, boolean update) {
        checkOpen();
        if (object == null)
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        store.checkInTransaction();
        store.store(object, update, new IdentityHashMap<Object, RealmModel>());
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.checkInTransaction();
        store.deleteAll(clazz);
    }

    public void deleteAll() {
        checkOpen();
        store.checkInTransaction();
        store.deleteAll();
    }

    /** A detached copy of a stored object and of everything it links to. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return copy(realmObject, new IdentityHashMap<Object, Object>());
    }

    /** Detached copies; an object linked from several of them is copied once. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        IdentityHashMap<Object, Object> copies = new IdentityHashMap<>();
        List<E> list = new ArrayList<>();
        for (E realmObject : realmObjects)
            list.add(copy(realmObject, copies));
        return list;
    }

    private <E extends RealmModel> E copy(E realmObject, IdentityHashMap<Object, Object> copies) {
        checkOpen();
        if (!store.holds(realmObject))
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        synchronized (store) {
            return store.copy(realmObject, copies);
        }
    }

    /** Runs the transaction; if it throws, every change it made is undone and the error rethrown. */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        synchronized (store) {
            store.begin();
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                store.cancel();
                throw e;
            }
            store.commit();
        }
    }

    /**
     * Runs the transaction at once on the calling thread, then reports to onSuccess, or to onError
     * (with the changes undone) if it threw.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        // Realm runs it on a background thread and reports on the caller's looper.
        try {
            executeTransaction(transaction);
        } catch (Throwable e) {
            if (onError != null)
                onError.onError(e);
            return;
        }
        if (onSuccess != null)
            onSuccess.onSuccess();
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
