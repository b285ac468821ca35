// Part of the stand-in for Realm Java (Realm's library needs an Android-only native library):
// the in-memory store behind one RealmConfiguration name, kept for the life of the process.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Objects by class, in insertion order. Stored objects are instances of the model classes; a field
 * holding a RealmModel (or a RealmList of them) refers to stored objects of that class, as Realm
 * keeps links. All access is synchronized on the store; a write transaction holds that lock.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private Snapshot transaction;

    static synchronized RealmStore forName(String name) {
        RealmStore store = STORES.get(name);
        if (store == null) {
            store = new RealmStore();
            STORES.put(name, store);
        }
        return store;
    }

    // ---- model reflection ----

    /** The persisted fields of a model class: declared fields up the hierarchy, not static or transient. */
    static List<Field> fields(Class<?> type) {
        List<Field> fields = FIELDS.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic())
                        continue;
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            FIELDS.put(type, fields);
        }
        return fields;
    }

    static Field field(Class<?> type, String name) {
        for (Field f : fields(type))
            if (f.getName().equals(name))
                return f;
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + type.getSimpleName());
    }

    static Field primaryKey(Class<?> type) {
        for (Field f : fields(type))
            if (f.isAnnotationPresent(PrimaryKey.class))
                return f;
        return null;
    }

    /** The class a field links to: its own type, or the element type of a RealmList. */
    static Class<?> linkedClass(Field f) {
        if (RealmList.class.isAssignableFrom(f.getType())) {
            Type t = f.getGenericType();
            if (t instanceof ParameterizedType)
                return (Class<?>) ((ParameterizedType) t).getActualTypeArguments()[0];
            return Object.class;
        }
        return f.getType();
    }

    static Object get(Field f, Object target) {
        try {
            return f.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object target, Object value) {
        try {
            f.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <E> E newInstance(Class<E> type) {
        try {
            Constructor<E> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " needs a constructor without arguments", e);
        }
    }

    // ---- reading ----

    synchronized List<RealmModel> rows(Class<?> type) {
        // The copy reflects the store as it is now, including writes from a transaction that has
        // not been committed.
        List<RealmModel> rows = tables.get(type);
        return rows != null ? new ArrayList<>(rows) : new ArrayList<RealmModel>();
    }

    boolean holds(Object object) {
        return object instanceof RealmObject && ((RealmObject) object).store == this;
    }

    // ---- transactions ----

    synchronized void begin() {
        // Any open transaction makes begin() throw at once, whichever thread opened it. Realm
        // throws only when the same thread nests a transaction, and makes other threads wait for
        // the write lock.
        if (transaction != null)
            throw new IllegalStateException("The Realm is already in a write transaction.");
        transaction = new Snapshot();
    }

    synchronized void commit() {
        // Writes were already made in place on the stored objects, so commit only drops the
        // snapshot. In Realm, other instances see a transaction's changes only after commit, and
        // change listeners are notified then. Here rows() already returns the uncommitted objects,
        // and no listener is called.
        transaction = null;
    }

    /** Puts every table, and every field of every object that was stored, back as at begin(). */
    synchronized void cancel() {
        Snapshot snapshot = transaction;
        transaction = null;
        for (List<RealmModel> rows : tables.values())
            for (RealmModel row : rows)
                ((RealmObject) row).store = null;
        tables.clear();
        tables.putAll(snapshot.tables);
        for (Map.Entry<RealmModel, Object[]> entry : snapshot.values.entrySet()) {
            RealmModel row = entry.getKey();
            List<Field> fields = fields(row.getClass());
            for (int i = 0; i < fields.size(); i++) {
                Object value = entry.getValue()[i];
                if (value instanceof ListState) {
                    ListState state = (ListState) value;
                    state.list.clear();
                    state.list.addAll(state.elements);
                    value = state.list;
                }
                set(fields.get(i), row, value);
            }
            ((RealmObject) row).store = this;
        }
    }

    synchronized void checkInTransaction() {
        if (transaction == null)
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    private static final class ListState {
        final RealmList<Object> list;
        final List<Object> elements;

        ListState(RealmList<Object> list) {
            this.list = list;
            this.elements = new ArrayList<>(list);
        }
    }

    private final class Snapshot {
        final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
        final Map<RealmModel, Object[]> values = new IdentityHashMap<>();

        @SuppressWarnings("unchecked")
        Snapshot() {
            for (Map.Entry<Class<?>, List<RealmModel>> table : RealmStore.this.tables.entrySet()) {
                tables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmModel row : table.getValue()) {
                    List<Field> fields = fields(row.getClass());
                    Object[] state = new Object[fields.size()];
                    for (int i = 0; i < state.length; i++) {
                        Object value = get(fields.get(i), row);
                        state[i] = value instanceof RealmList ? new ListState((RealmList<Object>) value) : value;
                    }
                    values.put(row, state);
                }
            }
        }
    }

    // ---- writing ----

    /**
     * Stores an object and everything it links to. An object whose class has a primary key replaces
     * (update) the stored one with the same key, or fails (insert) if there is one; an object without
     * a key is always added. Returns the stored object.
     */
    synchronized RealmModel store(RealmModel object, boolean update, Map<Object, RealmModel> done) {
        if (object == null)
            return null;
        RealmModel stored = done.get(object);
        if (stored != null)
            return stored;
        if (holds(object)) {
            stored = object;
        } else {
            Class<?> type = object.getClass();
            List<RealmModel> rows = tables.get(type);
            if (rows == null) {
                rows = new ArrayList<>();
                tables.put(type, rows);
            }
            Field key = primaryKey(type);
            if (key != null) {
                Object value = get(key, object);
                for (RealmModel row : rows) {
                    if (value == null ? get(key, row) == null : value.equals(get(key, row))) {
                        if (!update)
                            throw new IllegalArgumentException("Primary key value already exists: " + value);
                        stored = row;
                        break;
                    }
                }
            }
            if (stored == null) {
                stored = (RealmModel) newInstance(type);
                ((RealmObject) stored).store = this;
                rows.add(stored);
            }
        }
        done.put(object, stored);
        for (Field f : fields(object.getClass()))
            set(f, stored, storedValue(get(f, object), update, done));
        return stored;
    }

    @SuppressWarnings("unchecked")
    private Object storedValue(Object value, boolean update, Map<Object, RealmModel> done) {
        if (value instanceof RealmModel)
            return store((RealmModel) value, update, done);
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<Object>) value)
                list.add(element instanceof RealmModel ? store((RealmModel) element, update, done) : element);
            return list;
        }
        return value;
    }

    /** Removes objects from their tables and clears every link to them, as Realm does. */
    synchronized void delete(Collection<? extends RealmModel> objects) {
        Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        for (RealmModel object : objects) {
            if (holds(object)) {
                deleted.add(object);
                ((RealmObject) object).store = null;
            }
        }
        if (deleted.isEmpty())
            return;
        for (List<RealmModel> rows : tables.values())
            rows.removeIf(deleted::contains);
        for (List<RealmModel> rows : tables.values()) {
            for (RealmModel row : rows) {
                for (Field f : fields(row.getClass())) {
                    Object value = get(f, row);
                    if (value instanceof RealmList)
                        ((RealmList<?>) value).removeIf(deleted::contains);
                    else if (value != null && deleted.contains(value))
                        set(f, row, null);
                }
            }
        }
    }

    synchronized void deleteAll(Class<?> type) {
        List<RealmModel> rows = tables.get(type);
        if (rows != null)
            delete(new ArrayList<>(rows));
    }

    synchronized void deleteAll() {
        for (List<RealmModel> rows : tables.values())
            for (RealmModel row : rows)
                ((RealmObject) row).store = null;
        tables.clear();
    }

    // ---- detached copies ----

    /** A copy of a stored object and what it links to; done maps each copied object to its copy. */
    @SuppressWarnings("unchecked")
    <E> E copy(E object, Map<Object, Object> done) {
        Object copy = done.get(object);
        if (copy != null)
            return (E) copy;
        copy = newInstance(object.getClass());
        done.put(object, copy);
        for (Field f : fields(object.getClass())) {
            Object value = get(f, object);
            if (value instanceof RealmModel) {
                value = copy(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<Object>) value)
                    list.add(element instanceof RealmModel ? copy(element, done) : element);
                value = list;
            }
            set(f, copy, value);
        }
        return (E) copy;
    }
}
