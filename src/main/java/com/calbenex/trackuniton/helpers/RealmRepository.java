/*
 * Wraps Realm database access behind generic count, find, save, update and delete methods. A
 * subclass supplies the Realm through openRealm, and initRealm must run before its first use. Each
 * method opens its own Realm in try-with-resources, builds a query for the model class and passes
 * the RealmFilter arguments to applyFilter one at a time, in the order given. That order lets
 * logical filters such as OR or BEGIN_GROUP combine the conditions around them. Reads return
 * copies detached from the Realm and turn errors into 0 or null. Callback-based writes report
 * through OperationCallback, while deleteAll, saveBlocking and saveAll let exceptions reach the
 * caller.
 */
package com.calbenex.trackuniton.helpers;

import timber.log.Timber;

import android.content.Context;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.InvalidClassException;
import java.util.List;

public abstract class RealmRepository {

    /**
     * Describes one step of a query. Each constructor sets exactly one of logicalOperator,
     * nullOperator or comparator, and applyFilter checks them in that order.
     */
    public static class RealmFilter<T> {
        /**
         * GREATER_THAN and LESSER_THAN accept only Integer, Long, Double and Float values;
         * CONTAINS accepts only String and String[].
         */
        public enum ComparisonOperator {
            EQUALS,
            NOT_EQUALS,
            GREATER_THAN,
            LESSER_THAN,
            IS_EMPTY,
            CONTAINS,
        }
        /**
         * Each maps to the Realm check of the same name on fieldName and needs no value.
         */
        public enum NullOperator {
            IS_EMPTY,
            IS_NOT_EMPTY,
            IS_NULL,
            IS_NOT_NULL
        }
        /**
         * Logical operators carry no field or value; BEGIN_GROUP and END_GROUP bracket the filters
         * placed between them in the list.
         */
        public enum LogicalOperator {
            OR,
            BEGIN_GROUP,
            END_GROUP,
            NOT,
        }

        String fieldName;
        T value;
        /**
         * valueClass, not the runtime type of value, picks both the typed Realm overload and the
         * cast in applyFilter; a value of another type fails with a ClassCastException.
         */
        Class<T> valueClass;
        ComparisonOperator comparator;
        LogicalOperator logicalOperator;
        NullOperator nullOperator;

        public RealmFilter(LogicalOperator logicalOperator) {
            this.logicalOperator = logicalOperator;
        }
        public RealmFilter(String fieldName, Class<T> valueClass, NullOperator nullOperator) {
            this.fieldName = fieldName;
            this.valueClass = valueClass;
            this.comparator = null;
            this.nullOperator = nullOperator;
        }
        /**
         * Without an operator the filter tests equality, e.g. new RealmFilter<>("id",
         * String.class, "a1") also matches "A1", because string equality ignores case.
         */
        public RealmFilter(String fieldName, Class<T> valueClass, T value) {
            this.fieldName = fieldName;
            this.value = value;
            this.valueClass = valueClass;
            this.comparator = ComparisonOperator.EQUALS;
            this.nullOperator = null;
        }
        public RealmFilter(String fieldName, Class<T> valueClass, T value, ComparisonOperator comparator) {
            this.fieldName = fieldName;
            this.value = value;
            this.valueClass = valueClass;
            this.comparator = comparator;
            this.nullOperator = null;
        }
        public Class<?> getValueClass() {
            return valueClass;
        }
        public T getValue() { return value; }
    }

    /**
     * Adds one filter to realmQuery in place and returns that same query; callers ignore the
     * return value and rely on the change in place. A null filter is skipped. An unsupported
     * pairing of operator and value class, such as GREATER_THAN with String, throws
     * InvalidClassException, which the read methods turn into 0 or null.
     */
    private static <T extends RealmModel> RealmQuery<T> applyFilter(RealmQuery<T> realmQuery, RealmFilter filter) throws Exception {
        InvalidClassException invalidType;

        if (filter == null)
            return realmQuery;

        // A logical filter only changes how the following conditions combine and adds no condition
        // of its own.
        if (filter.logicalOperator != null){
            if (filter.logicalOperator.equals(RealmFilter.LogicalOperator.OR))
                realmQuery.or();
            else if (filter.logicalOperator.equals(RealmFilter.LogicalOperator.BEGIN_GROUP))
                realmQuery.beginGroup();
            else if (filter.logicalOperator.equals(RealmFilter.LogicalOperator.END_GROUP)) {
                realmQuery.endGroup();
            }
            else if (filter.logicalOperator.equals(RealmFilter.LogicalOperator.NOT)) {
                realmQuery.not();
            }
            return realmQuery;
        }
        else if (filter.nullOperator != null){
            invalidType = new InvalidClassException("Invalid class for operator: " + filter.nullOperator);
            if (filter.nullOperator.equals(RealmFilter.NullOperator.IS_EMPTY))
                realmQuery.isEmpty(filter.fieldName);
            else if (filter.nullOperator.equals(RealmFilter.NullOperator.IS_NOT_EMPTY))
                realmQuery.isNotEmpty(filter.fieldName);
            else if (filter.nullOperator.equals(RealmFilter.NullOperator.IS_NULL))
                realmQuery.isNull(filter.fieldName);
            else if (filter.nullOperator.equals(RealmFilter.NullOperator.IS_NOT_NULL))
                realmQuery.isNotNull(filter.fieldName);
            else
                throw invalidType;
        }
        else if (filter.comparator != null) {
            invalidType = new InvalidClassException("Invalid class for operator: " + filter.comparator);
            if (filter.comparator.equals(RealmFilter.ComparisonOperator.NOT_EQUALS))
            {
                // String inequality, like string equality and contains, ignores case.
                if (filter.getValueClass() == String.class)
                    realmQuery.notEqualTo(filter.fieldName, (String) filter.getValue(), Case.INSENSITIVE);
                else if (filter.getValueClass() == Boolean.class)
                    realmQuery.notEqualTo(filter.fieldName, (Boolean) filter.getValue());
                else if (filter.getValueClass() == Integer.class)
                    realmQuery.notEqualTo(filter.fieldName, (Integer) filter.getValue());
                else if (filter.getValueClass() == Long.class)
                    realmQuery.notEqualTo(filter.fieldName, (Long) filter.getValue());
                else if (filter.getValueClass() == Double.class)
                    realmQuery.notEqualTo(filter.fieldName, (Double) filter.getValue());
                else if (filter.getValueClass() == Float.class)
                    realmQuery.notEqualTo(filter.fieldName, (Float) filter.getValue());
                else
                    throw invalidType;
            }
            else if (filter.comparator.equals(RealmFilter.ComparisonOperator.GREATER_THAN))
            {
                if (filter.getValueClass() == Integer.class)
                    realmQuery.greaterThan(filter.fieldName, (Integer) filter.getValue());
                else if (filter.getValueClass() == Long.class)
                    realmQuery.greaterThan(filter.fieldName, (Long) filter.getValue());
                else if (filter.getValueClass() == Double.class)
                    realmQuery.greaterThan(filter.fieldName, (Double) filter.getValue());
                else if (filter.getValueClass() == Float.class)
                    realmQuery.greaterThan(filter.fieldName, (Float) filter.getValue());
                else
                    throw invalidType;
            }
            else if (filter.comparator.equals(RealmFilter.ComparisonOperator.LESSER_THAN))
            {
                if (filter.getValueClass() == Integer.class)
                    realmQuery.lessThan(filter.fieldName, (Integer) filter.getValue());
                else if (filter.getValueClass() == Long.class)
                    realmQuery.lessThan(filter.fieldName, (Long) filter.getValue());
                else if (filter.getValueClass() == Double.class)
                    realmQuery.lessThan(filter.fieldName, (Double) filter.getValue());
                else if (filter.getValueClass() == Float.class)
                    realmQuery.lessThan(filter.fieldName, (Float) filter.getValue());
                else
                    throw invalidType;
            }
            else if (filter.comparator.equals(RealmFilter.ComparisonOperator.CONTAINS))
            {
                // A String[] value under CONTAINS matches fields equal to any element, ignoring
                // case, rather than testing for a substring.
                if (filter.getValueClass() == String.class)
                    realmQuery.contains(filter.fieldName, (String) filter.getValue(), Case.INSENSITIVE);
                else if (filter.getValueClass() == String[].class)
                    realmQuery.in(filter.fieldName, (String[]) filter.getValue(), Case.INSENSITIVE);
                else
                    throw invalidType;
            }
            else //Equals
            {
                // Array values turn equality into membership through in(); for String[] no Case is
                // passed here, unlike the CONTAINS branch, which matches ignoring case.
                if (filter.getValueClass() == String.class)
                    realmQuery.equalTo(filter.fieldName, (String) filter.getValue(), Case.INSENSITIVE);
                else if (filter.getValueClass() == Integer.class)
                    realmQuery.equalTo(filter.fieldName, (Integer) filter.getValue());
                else if (filter.getValueClass() == Long.class)
                    realmQuery.equalTo(filter.fieldName, (Long) filter.getValue());
                else if (filter.getValueClass() == Boolean.class)
                    realmQuery.equalTo(filter.fieldName, (Boolean) filter.getValue());
                else if (filter.getValueClass() == Double.class)
                    realmQuery.equalTo(filter.fieldName, (Double) filter.getValue());
                else if (filter.getValueClass() == Float.class)
                    realmQuery.equalTo(filter.fieldName, (Float) filter.getValue());
                else if (filter.getValueClass() == Integer[].class)
                    realmQuery.in(filter.fieldName, (Integer[]) filter.getValue());
                else if (filter.getValueClass() == String[].class)
                    realmQuery.in(filter.fieldName, (String[]) filter.getValue());
                else
                    throw invalidType;
            }
        }

        return realmQuery;
    }

    /**
     * Counts every object of type through countFiltered with no filters, so a failure also gives
     * 0.
     */
    public <T extends RealmObject> long count(Class<T> type)
    {
        return countFiltered(type);
    }

    /**
     * Counts matches without copying any objects; any failure, including a filter that cannot be
     * applied, returns 0, the same as no matches.
     */
    public <T extends RealmObject> long countFiltered(Class<T> type, RealmFilter ... filters){
        try (Realm realm = this.openRealm()) {
            RealmQuery<T> realmQuery = realm.where(type);

            if (filters != null && filters.length > 0)
            {
                for (RealmFilter filter: filters) {
                    applyFilter(realmQuery, filter);
                }
            }

            return realmQuery.count();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Loads the objects with distinct values of distinctField through findDistinct, unsorted, and
     * counts them; a failed lookup counts as 0.
     */
    public <T extends RealmObject> long countDistinct(Class<T> type, String distinctField, RealmFilter ... filters){
        List<T> results = findDistinct(type, distinctField, null, 0, filters);
        return results != null ? results.size() : 0;
    }

    /**
     * callback must not be null, since both success and failure are called on it without a check;
     * success runs after the Realm has been closed.
     */
    public <T extends RealmObject> void save(T realmObject, OperationCallback callback)
    {
        try (Realm realm = this.openRealm()) {
            // The transaction is synchronous; success is reported once it has committed, and only
            // when nothing failed.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.insertOrUpdate(realmObject);
                }
            });
        } catch (Exception e) {
            callback.failure(e);
            return;
        }
        callback.success();
    }

    /**
     * Deletes at most the first object that matches the filters, in an asynchronous transaction,
     * and reports through callback. With no filters nothing is deleted, yet success is still
     * reported.
     */
    public <T extends RealmObject> void deleteFirst(Class<T> type, OperationCallback callback, RealmFilter ... filters)
    {
        try (Realm realm = this.openRealm()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (filters != null && filters.length > 0)
                    {
                        // The query is built from the transaction's own realm, because the async
                        // transaction runs on another thread where the outer Realm instance cannot
                        // be used.
                        RealmQuery<T> realmQuery = realm.where(type);
                        for (RealmFilter filter: filters) {
                            // A filter that fails to apply fails the transaction, so nothing is
                            // deleted and failure() is called.
                            try {
                                applyFilter(realmQuery, filter);
                            } catch (Exception e) {
                                throw new IllegalArgumentException(e);
                            }
                        }
                        T firstResult = realmQuery.findFirst();

                        // No match is not an error: nothing is deleted and success is reported.
                        if (firstResult != null)
                            firstResult.deleteFromRealm();
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    if (callback != null)
                        callback.success();
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    if (callback != null)
                        callback.failure(error);
                }
            });
        } catch (Exception e) {
            callback.failure(e);
        }
    }

    /**
     * Deletes every object of type in one blocking transaction; exceptions, including any from
     * openRealm, reach the caller.
     */
    public <T extends RealmObject> void deleteAll(Class<T> type)
    {
        try (Realm realm = this.openRealm()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(type).findAll().deleteAllFromRealm();
                }
            });
        }
    }

    /**
     * Deletes every object whose fieldName equals one of values, in one asynchronous transaction.
     * A null or empty list deletes nothing, yet success is still reported.
     */
    public <T extends RealmObject> void deleteWhereIn(Class<T> type, String fieldName, List<String> values, OperationCallback callback) {

        try (Realm realm = openRealm()) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<T> query = realm.where(type);

                    if (values != null && values.size() > 0) {
                        // Builds field == v1 OR field == v2 and so on; index keeps or() from
                        // following the last value, so ["a","b","c"] gives equalTo a, or, equalTo
                        // b, or, equalTo c.
                        int index = 0;
                        for (String id : values) {
                            query = query.equalTo(fieldName, id);
                            index++;

                            if (index < values.size())
                                query = query.or();
                        }

                        query.findAll().deleteAllFromRealm();
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    if (callback != null)
                        callback.success();
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    if (callback != null)
                        callback.failure(error);
                }
            });

        } catch (Exception e) {
            callback.failure(e);
        }
    }

    /**
     * Returns all objects of type as detached copies through findFiltered with no filters; null on
     * failure.
     */
    public <T extends RealmObject> List<T> getAll(Class<T> type) {
        return this.findFiltered(type);
    }

    /**
     * Applies the filters, sorts when sortField is set (sortOrder 0 means ascending, any other
     * value descending) and copies at most limit results out of the Realm. The wrappers below pass
     * Integer.MAX_VALUE when they want no limit. Returns null on any failure.
     */
    public <T extends RealmObject> List<T> findSortedLimited(Class<T> type, int limit, String sortField, int sortOrder, RealmFilter ... filters) {
        try (Realm realm = this.openRealm()) {
            RealmQuery<T> realmQuery = realm.where(type);

            if (filters != null && filters.length > 0)
            {
                for (RealmFilter filter: filters) {
                    applyFilter(realmQuery, filter);
                }
            }

            if (sortField != null)
                realmQuery = realmQuery.sort(sortField, sortOrder == 0 ? Sort.ASCENDING : Sort.DESCENDING);

            RealmResults<T> realmResults = realmQuery.findAll();
            // Clips the limit to the number of results, e.g. limit 5 over 3 results copies indexes
            // 0 to 2; a negative limit makes subList throw, and the method returns null.
            return realm.copyFromRealm(realmResults.subList(0, Math.min(limit, realmResults.size())));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * sortField is null here, so the -1 sort order is never read.
     */
    public <T extends RealmObject> List<T> findLimited(Class<T> type, int limit, RealmFilter ... filters){
        return this.findSortedLimited(type, limit, null, -1, filters);
    }
    /**
     * No limit: all sorted matches are copied.
     */
    public <T extends RealmObject> List<T> findSorted(Class<T> type, String sortField, int sortOrder, RealmFilter ... filters){
        return this.findSortedLimited(type, Integer.MAX_VALUE, sortField, sortOrder, filters);
    }
    public <T extends RealmObject> List<T> findFiltered(Class<T> type, RealmFilter ... filters) {
        return this.findLimited(type, Integer.MAX_VALUE, filters);
    }
    /**
     * Sorting, when requested, is applied before distinct. Returns detached copies of every
     * distinct match, with no limit, or null on any failure.
     */
    public <T extends RealmObject> List<T> findDistinct(Class<T> type, String distinctField, String sortField, int sortOrder, RealmFilter ... filters) {
        try (Realm realm = this.openRealm()) {
            RealmQuery<T> realmQuery = realm.where(type);

            if (filters != null && filters.length > 0)
            {
                for (RealmFilter filter: filters) {
                    applyFilter(realmQuery, filter);
                }
            }
            if (sortField != null)
                realmQuery = realmQuery.sort(sortField, sortOrder == 0 ? Sort.ASCENDING : Sort.DESCENDING).distinct(distinctField);
            else
                realmQuery = realmQuery.distinct(distinctField);

            return realm.copyFromRealm(realmQuery.findAll());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Returns a detached copy of the first object of type, with no filters, or null when there is
     * none or the read fails.
     */
    public <T extends RealmModel> T getFirst(Class<T> type) {
        try (Realm realm = this.openRealm()) {
            RealmQuery<T> realmQuery = realm.where(type);
            T result = realmQuery.findFirst();

            if (result != null)
                return realm.copyFromRealm(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Like getFirst but filtered; a filter that cannot be applied returns null, the same as no
     * match.
     */
    public <T extends RealmObject> T findFirstFiltered(Class<T> type, RealmFilter ... filters) {
        try (Realm realm = this.openRealm()) {
            RealmQuery<T> realmQuery = realm.where(type);

            if (filters != null && filters.length > 0)
            {
                for (RealmFilter filter: filters) {
                    applyFilter(realmQuery, filter);
                }
            }
            T result = realmQuery.findFirst();

            if (result != null)
                return realm.copyFromRealm(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Finds the first match and hands the managed object to callback inside a blocking write
     * transaction, then writes it back; with no match the callback is not called. Returns null in
     * every case, and a failure is only printed.
     */
    public <T extends RealmObject> T updateFirst(Class<T> type, UpdateCallback<T> callback, RealmFilter ... filters) {

        try (Realm realm = this.openRealm()) {

            RealmQuery<T> realmQuery = realm.where(type);

            if (filters != null && filters.length > 0) {

                for (RealmFilter filter : filters) {
                    applyFilter(realmQuery, filter);
                }

            }

            // The query was built on this same realm and thread, so it can run inside the
            // synchronous transaction.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    T result = realmQuery.findFirst();

                    if (result != null) {

                        // callback must not be null whenever a match exists; it edits the managed
                        // object while the transaction is open.
                        callback.onResult(result);
                        realm.insertOrUpdate(result);
                    }

                }

            });

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Every method here closes the instance it gets through try-with-resources, so each call must
     * return an instance that is safe for the caller to close.
     */
    protected abstract Realm openRealm();

    /**
     * Realm.init must run before openRealm is first used; the path of the opened Realm is then
     * logged for debugging.
     */
    public void initRealm(Context applicationContext){
        Realm.init(applicationContext);
        Timber.d("Realm path: " + this.openRealm().getPath());
    }

    /**
     * Writes one object in a blocking transaction; a null object is ignored, and exceptions reach
     * the caller.
     */
    public <T extends RealmObject> void saveBlocking(T realmObject) {
        try(Realm realm = this.openRealm()) {
            if(realmObject != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.insertOrUpdate(realmObject);
                    }
                });
            }
        }
    }

    /**
     * Writes one object in an asynchronous transaction and reports through callback; with a null
     * object neither callback method is ever called.
     */
    public <T extends RealmObject> void saveAsync(T realmObject, OperationCallback callback) {
        try(Realm realm = this.openRealm()) {
            if(realmObject != null) {
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.insertOrUpdate(realmObject);
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        callback.success();
                    }
                },  new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        callback.failure(error);
                    }
                });
            }
        } catch (Exception e) {
            callback.failure(e);
        }
    }

    /**
     * Writes all objects in one blocking transaction, so a failure stores none of them; a null
     * list is ignored.
     */
    public <T extends RealmObject> void saveAll(List<T> realmObjects) {
        try(Realm realm = this.openRealm()) {
            if(realmObjects != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        for (T realmObject: realmObjects) {
                            realm.insertOrUpdate(realmObject);
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives the outcome of save, saveAsync, deleteFirst and deleteWhereIn.
     */
    public interface OperationCallback {
        void success();
        void failure(Throwable error);
    }

    public interface TransactionCallback {
        void onSuccess();
        void onError(Throwable error);
    }

    /**
     * Called with the managed object inside updateFirst's write transaction, so field changes made
     * here are saved.
     */
    public interface UpdateCallback<T> {

        void onResult(T object);
    }
}
