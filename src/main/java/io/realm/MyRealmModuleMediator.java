/*
 * Routes every persistence operation on twenty model classes to the matching per-class proxy type
 * by comparing a class against each model class in turn. A fixed set of model classes, built once
 * in a static block, defines which classes this mediator knows. Every dispatch chain, the
 * expected-schema map and the name lookup list the same twenty classes in the same order, and each
 * dispatch chain ends by throwing the exception from getMissingProxyClassException for anything
 * else. Methods that take a Class argument need the exact model class. Methods that take an object
 * derive the class from it, taking the superclass when the object is a proxy, and always in
 * createDetachedCopy. The collection inserts pick the target proxy from the first element alone
 * and share one cache across the whole batch.
 */
package io.realm;

import android.util.JsonReader;

import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmNotification;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistoryInputItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistoryMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistoryResult;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistoryReturnItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckInputItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckItemReturnType;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResult;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResultItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckTemplate;
import com.calbenex.trackuniton.models.datamodel.realm.RealmString;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsageLocal;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUser;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation carries no arguments here. The classes this mediator actually handles are the
 * ones listed in MODEL_CLASSES and matched in each dispatch chain below, and those lists must be
 * kept in step whenever a model class is added or removed.
 */
@RealmModule
class MyRealmModuleMediator extends RealmProxyMediator {

    /**
     * Holds the twenty model classes this mediator serves and is returned as-is by
     * getModelClasses. A class listed here but missing from a dispatch chain would be reported as
     * part of the schema yet rejected with the missing-proxy exception when used, and the reverse
     * leaves a branch no caller is told about.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Sized for the twenty entries added below. This temporary mutable set is reachable only
        // inside the static block and is wrapped before it is published.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(20);
        // The adds follow the same order as the if-else chains further down. The set itself is
        // unordered, so this order only keeps the lists easy to compare side by side.
        modelClasses.add(RealmPrecheckHistoryReturnItem.class);
        modelClasses.add(RealmUser.class);
        modelClasses.add(RealmPrecheckHistoryMachine.class);
        modelClasses.add(RealmPrecheckResult.class);
        modelClasses.add(RealmDamageReport.class);
        modelClasses.add(RealmPrecheckItemReturnType.class);
        modelClasses.add(RealmMachine.class);
        modelClasses.add(RealmPrecheckResultItem.class);
        modelClasses.add(RealmImage.class);
        modelClasses.add(RealmString.class);
        modelClasses.add(RealmUsage.class);
        modelClasses.add(RealmUsageLocal.class);
        modelClasses.add(RealmPrecheckItem.class);
        modelClasses.add(RealmPrecheckHistoryInputItem.class);
        modelClasses.add(RealmPrecheckHistoryResult.class);
        modelClasses.add(RealmAuth.class);
        modelClasses.add(RealmPrecheckInputItem.class);
        modelClasses.add(RealmNotification.class);
        modelClasses.add(RealmPrecheckHistory.class);
        modelClasses.add(RealmPrecheckTemplate.class);
        // The unmodifiable view means a caller that tries to add or remove a class through
        // getModelClasses gets UnsupportedOperationException instead of changing the schema for
        // every later call.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds an empty proxy object of the requested model class for an existing row. The realm,
     * row, column info, default-value flag and excluded field names are not passed to the proxy
     * constructor; this method hands them over only through the shared object context, which is
     * filled first and emptied in the finally block whatever happens. Example: clazz RealmMachine
     * selects the RealmMachine branch and returns that new proxy cast to RealmMachine.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context reference is fetched outside the try so that it is still in scope for the
        // finally block that clears it.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is filled before checkClass runs, so even a rejected class passes
            // through the finally block and leaves the context cleared. The (BaseRealm) cast on
            // baseRealm, which arrives typed as Object, throws ClassCastException for any other
            // type, and that also happens inside the try.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Checks the class argument before the chain is walked; the chain itself only
            // recognises the twenty exact model classes.
            checkClass(clazz);

            // Matching uses equals on Class objects, so only the model class itself is accepted.
            // Passing a proxy class or any subclass of a model falls through every branch to the
            // exception at the end.
            if (clazz.equals(RealmPrecheckHistoryReturnItem.class)) {
                // Each branch constructs its proxy with no arguments, so anything the proxy learns
                // here about its row can only come from the context set above. clazz.cast then
                // checks the new object against the requested type at run time.
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryReturnItemRealmProxy());
            } else if (clazz.equals(RealmUser.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmUserRealmProxy());
            } else if (clazz.equals(RealmPrecheckHistoryMachine.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryMachineRealmProxy());
            } else if (clazz.equals(RealmPrecheckResult.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultRealmProxy());
            } else if (clazz.equals(RealmDamageReport.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmDamageReportRealmProxy());
            } else if (clazz.equals(RealmPrecheckItemReturnType.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemReturnTypeRealmProxy());
            } else if (clazz.equals(RealmMachine.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmMachineRealmProxy());
            } else if (clazz.equals(RealmPrecheckResultItem.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultItemRealmProxy());
            } else if (clazz.equals(RealmImage.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmImageRealmProxy());
            } else if (clazz.equals(RealmString.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmStringRealmProxy());
            } else if (clazz.equals(RealmUsage.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmUsageRealmProxy());
            } else if (clazz.equals(RealmUsageLocal.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmUsageLocalRealmProxy());
            } else if (clazz.equals(RealmPrecheckItem.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemRealmProxy());
            } else if (clazz.equals(RealmPrecheckHistoryInputItem.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryInputItemRealmProxy());
            } else if (clazz.equals(RealmPrecheckHistoryResult.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryResultRealmProxy());
            } else if (clazz.equals(RealmAuth.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmAuthRealmProxy());
            } else if (clazz.equals(RealmPrecheckInputItem.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckInputItemRealmProxy());
            } else if (clazz.equals(RealmNotification.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmNotificationRealmProxy());
            } else if (clazz.equals(RealmPrecheckHistory.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryRealmProxy());
            } else if (clazz.equals(RealmPrecheckTemplate.class)) {
                return clazz.cast(new com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckTemplateRealmProxy());
            } else {
                // Reached for any class outside the twenty. The exception propagates, and the
                // finally block still clears the context afterwards.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally runs after a normal return as well as after any exception, so
            // the next object built through this context never sees the realm, row or excluded
            // fields from this call.
            objectContext.clear();
        }
    }

    /**
     * Returns the same unmodifiable set on every call. A caller that needs a changed set must copy
     * it first.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Always answers true. The value is a constant and depends on no state held by this class.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }

    /**
     * Turns a parsed JSON object into an object of the given model class by passing realm, json
     * and the update flag unchanged to the matching proxy's static method. Any JSONException
     * thrown by the proxy propagates to the caller. Example: clazz RealmUser with update false
     * ends in the RealmUser proxy's createOrUpdateUsingJsonObject(realm, json, false), and its
     * result is cast back to RealmUser.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The class check comes before any branch is tried. Like the other methods that take a
        // Class, this one accepts only the exact model classes and never a proxy class.
        checkClass(clazz);

        // The first branch that matches returns, so at most one proxy method runs per call. An
        // unknown class reaches the throw without realm or json being touched.
        if (clazz.equals(RealmPrecheckHistoryReturnItem.class)) {
            // The proxy's result goes through clazz.cast, which checks it at run time against the
            // requested model class instead of relying on an unchecked cast.
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryReturnItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmUser.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmUserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmPrecheckHistoryMachine.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryMachineRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmPrecheckResult.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmDamageReport.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmDamageReportRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmPrecheckItemReturnType.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemReturnTypeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmMachine.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmMachineRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmPrecheckResultItem.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmImage.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmImageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmUsage.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmUsageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmUsageLocal.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmUsageLocalRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmPrecheckItem.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmPrecheckHistoryInputItem.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryInputItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmPrecheckHistoryResult.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryResultRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmAuth.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmAuthRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmPrecheckInputItem.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckInputItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmNotification.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmNotificationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmPrecheckHistory.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmPrecheckTemplate.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckTemplateRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // No JSON is read on this path, so json is left exactly as it was passed in.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads one object of the given model class from a streaming JSON reader. There is no update
     * flag to pass on, so each proxy's createUsingJsonStream receives only realm and reader. An
     * IOException from reading propagates unchanged. Example: clazz RealmImage calls the
     * RealmImage proxy's createUsingJsonStream(realm, reader) and casts the result back to
     * RealmImage.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // Checking the class first, and throwing at the end of the chain without a read, means an
        // unknown class is rejected before any token has been taken from the reader.
        checkClass(clazz);

        // The reader is shared with the caller, so whatever the matching proxy consumes from it is
        // gone when this method returns.
        if (clazz.equals(RealmPrecheckHistoryReturnItem.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryReturnItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmUser.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmUserRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmPrecheckHistoryMachine.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryMachineRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmPrecheckResult.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmDamageReport.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmDamageReportRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmPrecheckItemReturnType.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemReturnTypeRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmMachine.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmMachineRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmPrecheckResultItem.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmImage.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmImageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmStringRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmUsage.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmUsageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmUsageLocal.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmUsageLocalRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmPrecheckItem.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmPrecheckHistoryInputItem.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryInputItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmPrecheckHistoryResult.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryResultRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmAuth.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmAuthRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmPrecheckInputItem.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckInputItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmNotification.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmNotificationRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmPrecheckHistory.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmPrecheckTemplate.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckTemplateRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Hands an object to its proxy's copyOrUpdate together with the update flag, the cache and the
     * import flags. The model class is worked out from the object itself rather than from a Class
     * argument. For each class, the proxy's own column-info type is looked up from the realm's
     * schema on every call and passed in as well.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // A RealmObjectProxy instance is routed by its superclass and any other object by its own
        // class. Example: a plain RealmUser object is not a proxy, so its own class RealmUser
        // selects the RealmUser branch.
        if (clazz.equals(RealmPrecheckHistoryReturnItem.class)) {
            // The schema returns a general ColumnInfo, which is downcast to the
            // RealmPrecheckHistoryReturnItem proxy's own column-info type because that is what the
            // proxy's copyOrUpdate takes. The lookup runs on every call, so this mediator keeps no
            // column information between calls.
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryReturnItemRealmProxy.RealmPrecheckHistoryReturnItemColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryReturnItemRealmProxy.RealmPrecheckHistoryReturnItemColumnInfo) realm.getSchema().getColumnInfo(RealmPrecheckHistoryReturnItem.class);
            // The same cache map and flags set are passed on, not copies, so whatever the proxy
            // records in cache during this copy is visible to the caller afterwards.
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryReturnItemRealmProxy.copyOrUpdate(realm, columnInfo, (RealmPrecheckHistoryReturnItem) obj, update, cache, flags));
        } else if (clazz.equals(RealmUser.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmUserRealmProxy.RealmUserColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmUserRealmProxy.RealmUserColumnInfo) realm.getSchema().getColumnInfo(RealmUser.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmUserRealmProxy.copyOrUpdate(realm, columnInfo, (RealmUser) obj, update, cache, flags));
        } else if (clazz.equals(RealmPrecheckHistoryMachine.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryMachineRealmProxy.RealmPrecheckHistoryMachineColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryMachineRealmProxy.RealmPrecheckHistoryMachineColumnInfo) realm.getSchema().getColumnInfo(RealmPrecheckHistoryMachine.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryMachineRealmProxy.copyOrUpdate(realm, columnInfo, (RealmPrecheckHistoryMachine) obj, update, cache, flags));
        } else if (clazz.equals(RealmPrecheckResult.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultRealmProxy.RealmPrecheckResultColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultRealmProxy.RealmPrecheckResultColumnInfo) realm.getSchema().getColumnInfo(RealmPrecheckResult.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultRealmProxy.copyOrUpdate(realm, columnInfo, (RealmPrecheckResult) obj, update, cache, flags));
        } else if (clazz.equals(RealmDamageReport.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmDamageReportRealmProxy.RealmDamageReportColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmDamageReportRealmProxy.RealmDamageReportColumnInfo) realm.getSchema().getColumnInfo(RealmDamageReport.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmDamageReportRealmProxy.copyOrUpdate(realm, columnInfo, (RealmDamageReport) obj, update, cache, flags));
        } else if (clazz.equals(RealmPrecheckItemReturnType.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemReturnTypeRealmProxy.RealmPrecheckItemReturnTypeColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemReturnTypeRealmProxy.RealmPrecheckItemReturnTypeColumnInfo) realm.getSchema().getColumnInfo(RealmPrecheckItemReturnType.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemReturnTypeRealmProxy.copyOrUpdate(realm, columnInfo, (RealmPrecheckItemReturnType) obj, update, cache, flags));
        } else if (clazz.equals(RealmMachine.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmMachineRealmProxy.RealmMachineColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmMachineRealmProxy.RealmMachineColumnInfo) realm.getSchema().getColumnInfo(RealmMachine.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmMachineRealmProxy.copyOrUpdate(realm, columnInfo, (RealmMachine) obj, update, cache, flags));
        } else if (clazz.equals(RealmPrecheckResultItem.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultItemRealmProxy.RealmPrecheckResultItemColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultItemRealmProxy.RealmPrecheckResultItemColumnInfo) realm.getSchema().getColumnInfo(RealmPrecheckResultItem.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultItemRealmProxy.copyOrUpdate(realm, columnInfo, (RealmPrecheckResultItem) obj, update, cache, flags));
        } else if (clazz.equals(RealmImage.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmImageRealmProxy.RealmImageColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmImageRealmProxy.RealmImageColumnInfo) realm.getSchema().getColumnInfo(RealmImage.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmImageRealmProxy.copyOrUpdate(realm, columnInfo, (RealmImage) obj, update, cache, flags));
        } else if (clazz.equals(RealmString.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmStringRealmProxy.RealmStringColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmStringRealmProxy.RealmStringColumnInfo) realm.getSchema().getColumnInfo(RealmString.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmStringRealmProxy.copyOrUpdate(realm, columnInfo, (RealmString) obj, update, cache, flags));
        } else if (clazz.equals(RealmUsage.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmUsageRealmProxy.RealmUsageColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmUsageRealmProxy.RealmUsageColumnInfo) realm.getSchema().getColumnInfo(RealmUsage.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmUsageRealmProxy.copyOrUpdate(realm, columnInfo, (RealmUsage) obj, update, cache, flags));
        } else if (clazz.equals(RealmUsageLocal.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmUsageLocalRealmProxy.RealmUsageLocalColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmUsageLocalRealmProxy.RealmUsageLocalColumnInfo) realm.getSchema().getColumnInfo(RealmUsageLocal.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmUsageLocalRealmProxy.copyOrUpdate(realm, columnInfo, (RealmUsageLocal) obj, update, cache, flags));
        } else if (clazz.equals(RealmPrecheckItem.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemRealmProxy.RealmPrecheckItemColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemRealmProxy.RealmPrecheckItemColumnInfo) realm.getSchema().getColumnInfo(RealmPrecheckItem.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemRealmProxy.copyOrUpdate(realm, columnInfo, (RealmPrecheckItem) obj, update, cache, flags));
        } else if (clazz.equals(RealmPrecheckHistoryInputItem.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryInputItemRealmProxy.RealmPrecheckHistoryInputItemColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryInputItemRealmProxy.RealmPrecheckHistoryInputItemColumnInfo) realm.getSchema().getColumnInfo(RealmPrecheckHistoryInputItem.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryInputItemRealmProxy.copyOrUpdate(realm, columnInfo, (RealmPrecheckHistoryInputItem) obj, update, cache, flags));
        } else if (clazz.equals(RealmPrecheckHistoryResult.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryResultRealmProxy.RealmPrecheckHistoryResultColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryResultRealmProxy.RealmPrecheckHistoryResultColumnInfo) realm.getSchema().getColumnInfo(RealmPrecheckHistoryResult.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryResultRealmProxy.copyOrUpdate(realm, columnInfo, (RealmPrecheckHistoryResult) obj, update, cache, flags));
        } else if (clazz.equals(RealmAuth.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmAuthRealmProxy.RealmAuthColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmAuthRealmProxy.RealmAuthColumnInfo) realm.getSchema().getColumnInfo(RealmAuth.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmAuthRealmProxy.copyOrUpdate(realm, columnInfo, (RealmAuth) obj, update, cache, flags));
        } else if (clazz.equals(RealmPrecheckInputItem.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckInputItemRealmProxy.RealmPrecheckInputItemColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckInputItemRealmProxy.RealmPrecheckInputItemColumnInfo) realm.getSchema().getColumnInfo(RealmPrecheckInputItem.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckInputItemRealmProxy.copyOrUpdate(realm, columnInfo, (RealmPrecheckInputItem) obj, update, cache, flags));
        } else if (clazz.equals(RealmNotification.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmNotificationRealmProxy.RealmNotificationColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmNotificationRealmProxy.RealmNotificationColumnInfo) realm.getSchema().getColumnInfo(RealmNotification.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmNotificationRealmProxy.copyOrUpdate(realm, columnInfo, (RealmNotification) obj, update, cache, flags));
        } else if (clazz.equals(RealmPrecheckHistory.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryRealmProxy.RealmPrecheckHistoryColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryRealmProxy.RealmPrecheckHistoryColumnInfo) realm.getSchema().getColumnInfo(RealmPrecheckHistory.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryRealmProxy.copyOrUpdate(realm, columnInfo, (RealmPrecheckHistory) obj, update, cache, flags));
        } else if (clazz.equals(RealmPrecheckTemplate.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckTemplateRealmProxy.RealmPrecheckTemplateColumnInfo columnInfo = (com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckTemplateRealmProxy.RealmPrecheckTemplateColumnInfo) realm.getSchema().getColumnInfo(RealmPrecheckTemplate.class);
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckTemplateRealmProxy.copyOrUpdate(realm, columnInfo, (RealmPrecheckTemplate) obj, update, cache, flags));
        } else {
            // Unlike the methods that take a Class, there is no checkClass call here. An object
            // whose derived class is none of the twenty never reaches a proxy. A null obj fails
            // even earlier, with NullPointerException at getClass().
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object through its proxy's insert, using the caller's map from objects to Long
     * values as the cache. The class is derived from the object in the same way as in
     * copyOrUpdate, and nothing is returned.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // Every test compares the derived class by exact equality; the twenty branches differ only
        // in which proxy's insert they call and which cast they apply.
        if (clazz.equals(RealmPrecheckHistoryReturnItem.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryReturnItemRealmProxy.insert(realm, (RealmPrecheckHistoryReturnItem) object, cache);
        } else if (clazz.equals(RealmUser.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmUserRealmProxy.insert(realm, (RealmUser) object, cache);
        } else if (clazz.equals(RealmPrecheckHistoryMachine.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryMachineRealmProxy.insert(realm, (RealmPrecheckHistoryMachine) object, cache);
        } else if (clazz.equals(RealmPrecheckResult.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultRealmProxy.insert(realm, (RealmPrecheckResult) object, cache);
        } else if (clazz.equals(RealmDamageReport.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmDamageReportRealmProxy.insert(realm, (RealmDamageReport) object, cache);
        } else if (clazz.equals(RealmPrecheckItemReturnType.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemReturnTypeRealmProxy.insert(realm, (RealmPrecheckItemReturnType) object, cache);
        } else if (clazz.equals(RealmMachine.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmMachineRealmProxy.insert(realm, (RealmMachine) object, cache);
        } else if (clazz.equals(RealmPrecheckResultItem.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultItemRealmProxy.insert(realm, (RealmPrecheckResultItem) object, cache);
        } else if (clazz.equals(RealmImage.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmImageRealmProxy.insert(realm, (RealmImage) object, cache);
        } else if (clazz.equals(RealmString.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmStringRealmProxy.insert(realm, (RealmString) object, cache);
        } else if (clazz.equals(RealmUsage.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmUsageRealmProxy.insert(realm, (RealmUsage) object, cache);
        } else if (clazz.equals(RealmUsageLocal.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmUsageLocalRealmProxy.insert(realm, (RealmUsageLocal) object, cache);
        } else if (clazz.equals(RealmPrecheckItem.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemRealmProxy.insert(realm, (RealmPrecheckItem) object, cache);
        } else if (clazz.equals(RealmPrecheckHistoryInputItem.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryInputItemRealmProxy.insert(realm, (RealmPrecheckHistoryInputItem) object, cache);
        } else if (clazz.equals(RealmPrecheckHistoryResult.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryResultRealmProxy.insert(realm, (RealmPrecheckHistoryResult) object, cache);
        } else if (clazz.equals(RealmAuth.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmAuthRealmProxy.insert(realm, (RealmAuth) object, cache);
        } else if (clazz.equals(RealmPrecheckInputItem.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckInputItemRealmProxy.insert(realm, (RealmPrecheckInputItem) object, cache);
        } else if (clazz.equals(RealmNotification.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmNotificationRealmProxy.insert(realm, (RealmNotification) object, cache);
        } else if (clazz.equals(RealmPrecheckHistory.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryRealmProxy.insert(realm, (RealmPrecheckHistory) object, cache);
        } else if (clazz.equals(RealmPrecheckTemplate.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckTemplateRealmProxy.insert(realm, (RealmPrecheckTemplate) object, cache);
        } else {
            // When the class is unknown, the object is not inserted and the caller's cache is not
            // touched.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection with one shared cache, choosing the proxy from the first element
     * only. That first element goes through the single-object insert. Because the iterator has
     * already moved past it, the iterator-taking insert of the same proxy receives only the
     * remaining elements. An empty collection does nothing: no class is looked up, nothing is
     * inserted and no exception is thrown.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator serves both phases below. Creating a fresh one between them would pass the
        // first element to the proxy a second time.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // A new cache is created for each call and sized to the collection, so entries never carry
        // over between two batch inserts. A null collection fails at iterator() before this line
        // is reached.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // With zero elements the whole body is skipped, and the method returns without touching
        // realm.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            // For the first element we do not use the iterator to put it into the cache.
            if (clazz.equals(RealmPrecheckHistoryReturnItem.class)) {
                // Example: a list of three RealmUser objects takes the first one here and sends it
                // to the RealmUser proxy's single insert. Two are left, so the iterator holding
                // those two is then passed to the RealmUser proxy's iterator insert.
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryReturnItemRealmProxy.insert(realm, (RealmPrecheckHistoryReturnItem) object, cache);
            } else if (clazz.equals(RealmUser.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmUserRealmProxy.insert(realm, (RealmUser) object, cache);
            } else if (clazz.equals(RealmPrecheckHistoryMachine.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryMachineRealmProxy.insert(realm, (RealmPrecheckHistoryMachine) object, cache);
            } else if (clazz.equals(RealmPrecheckResult.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultRealmProxy.insert(realm, (RealmPrecheckResult) object, cache);
            } else if (clazz.equals(RealmDamageReport.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmDamageReportRealmProxy.insert(realm, (RealmDamageReport) object, cache);
            } else if (clazz.equals(RealmPrecheckItemReturnType.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemReturnTypeRealmProxy.insert(realm, (RealmPrecheckItemReturnType) object, cache);
            } else if (clazz.equals(RealmMachine.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmMachineRealmProxy.insert(realm, (RealmMachine) object, cache);
            } else if (clazz.equals(RealmPrecheckResultItem.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultItemRealmProxy.insert(realm, (RealmPrecheckResultItem) object, cache);
            } else if (clazz.equals(RealmImage.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmImageRealmProxy.insert(realm, (RealmImage) object, cache);
            } else if (clazz.equals(RealmString.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmStringRealmProxy.insert(realm, (RealmString) object, cache);
            } else if (clazz.equals(RealmUsage.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmUsageRealmProxy.insert(realm, (RealmUsage) object, cache);
            } else if (clazz.equals(RealmUsageLocal.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmUsageLocalRealmProxy.insert(realm, (RealmUsageLocal) object, cache);
            } else if (clazz.equals(RealmPrecheckItem.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemRealmProxy.insert(realm, (RealmPrecheckItem) object, cache);
            } else if (clazz.equals(RealmPrecheckHistoryInputItem.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryInputItemRealmProxy.insert(realm, (RealmPrecheckHistoryInputItem) object, cache);
            } else if (clazz.equals(RealmPrecheckHistoryResult.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryResultRealmProxy.insert(realm, (RealmPrecheckHistoryResult) object, cache);
            } else if (clazz.equals(RealmAuth.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmAuthRealmProxy.insert(realm, (RealmAuth) object, cache);
            } else if (clazz.equals(RealmPrecheckInputItem.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckInputItemRealmProxy.insert(realm, (RealmPrecheckInputItem) object, cache);
            } else if (clazz.equals(RealmNotification.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmNotificationRealmProxy.insert(realm, (RealmNotification) object, cache);
            } else if (clazz.equals(RealmPrecheckHistory.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryRealmProxy.insert(realm, (RealmPrecheckHistory) object, cache);
            } else if (clazz.equals(RealmPrecheckTemplate.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckTemplateRealmProxy.insert(realm, (RealmPrecheckTemplate) object, cache);
            } else {
                // An unknown first element stops the batch here before any later element is looked
                // at, so nothing from the collection is inserted.
                throw getMissingProxyClassException(clazz);
            }
            // For a one-element collection this test fails and the second chain is skipped,
            // because the only element was already handled above.
            if (iterator.hasNext()) {
                // Skip the first object in the iterator
                if (clazz.equals(RealmPrecheckHistoryReturnItem.class)) {
                    // Every remaining element goes to the proxy chosen from the first element.
                    // Their own classes are not checked by this method, so the collection is
                    // expected to hold a single model class.
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryReturnItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmUser.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmUserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckHistoryMachine.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryMachineRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckResult.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmDamageReport.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmDamageReportRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckItemReturnType.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemReturnTypeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmMachine.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmMachineRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckResultItem.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmImage.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmImageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmString.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmStringRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmUsage.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmUsageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmUsageLocal.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmUsageLocalRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckItem.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckHistoryInputItem.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryInputItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckHistoryResult.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryResultRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmAuth.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmAuthRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckInputItem.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckInputItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmNotification.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmNotificationRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckHistory.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckTemplate.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckTemplateRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Single-object counterpart of insert that calls each proxy's insertOrUpdate instead. It uses
     * the same class derivation and the caller's cache.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // This is the same exact-class chain as in insert; only the proxy method name differs, so
        // the two chains must be edited together when a model class is added or removed.
        if (clazz.equals(RealmPrecheckHistoryReturnItem.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryReturnItemRealmProxy.insertOrUpdate(realm, (RealmPrecheckHistoryReturnItem) object, cache);
        } else if (clazz.equals(RealmUser.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmUserRealmProxy.insertOrUpdate(realm, (RealmUser) object, cache);
        } else if (clazz.equals(RealmPrecheckHistoryMachine.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryMachineRealmProxy.insertOrUpdate(realm, (RealmPrecheckHistoryMachine) object, cache);
        } else if (clazz.equals(RealmPrecheckResult.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultRealmProxy.insertOrUpdate(realm, (RealmPrecheckResult) object, cache);
        } else if (clazz.equals(RealmDamageReport.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmDamageReportRealmProxy.insertOrUpdate(realm, (RealmDamageReport) object, cache);
        } else if (clazz.equals(RealmPrecheckItemReturnType.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemReturnTypeRealmProxy.insertOrUpdate(realm, (RealmPrecheckItemReturnType) object, cache);
        } else if (clazz.equals(RealmMachine.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmMachineRealmProxy.insertOrUpdate(realm, (RealmMachine) object, cache);
        } else if (clazz.equals(RealmPrecheckResultItem.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultItemRealmProxy.insertOrUpdate(realm, (RealmPrecheckResultItem) object, cache);
        } else if (clazz.equals(RealmImage.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmImageRealmProxy.insertOrUpdate(realm, (RealmImage) object, cache);
        } else if (clazz.equals(RealmString.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmStringRealmProxy.insertOrUpdate(realm, (RealmString) object, cache);
        } else if (clazz.equals(RealmUsage.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmUsageRealmProxy.insertOrUpdate(realm, (RealmUsage) object, cache);
        } else if (clazz.equals(RealmUsageLocal.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmUsageLocalRealmProxy.insertOrUpdate(realm, (RealmUsageLocal) object, cache);
        } else if (clazz.equals(RealmPrecheckItem.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemRealmProxy.insertOrUpdate(realm, (RealmPrecheckItem) object, cache);
        } else if (clazz.equals(RealmPrecheckHistoryInputItem.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryInputItemRealmProxy.insertOrUpdate(realm, (RealmPrecheckHistoryInputItem) object, cache);
        } else if (clazz.equals(RealmPrecheckHistoryResult.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryResultRealmProxy.insertOrUpdate(realm, (RealmPrecheckHistoryResult) object, cache);
        } else if (clazz.equals(RealmAuth.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmAuthRealmProxy.insertOrUpdate(realm, (RealmAuth) object, cache);
        } else if (clazz.equals(RealmPrecheckInputItem.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckInputItemRealmProxy.insertOrUpdate(realm, (RealmPrecheckInputItem) object, cache);
        } else if (clazz.equals(RealmNotification.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmNotificationRealmProxy.insertOrUpdate(realm, (RealmNotification) object, cache);
        } else if (clazz.equals(RealmPrecheckHistory.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryRealmProxy.insertOrUpdate(realm, (RealmPrecheckHistory) object, cache);
        } else if (clazz.equals(RealmPrecheckTemplate.class)) {
            com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckTemplateRealmProxy.insertOrUpdate(realm, (RealmPrecheckTemplate) object, cache);
        } else {
            // As with insert, an unknown class leaves both the realm and the caller's cache
            // untouched.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Batch form of insertOrUpdate, laid out exactly like the batch insert: the class comes from
     * the first element, that element goes through the single-object call, and the rest go through
     * the iterator-taking call, all sharing one cache.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // A new cache per call, sized to the collection. Both phases below write into this same
        // map.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // With zero elements no proxy method runs and nothing is thrown.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            // For the first element we do not use the iterator to put it into the cache.
            if (clazz.equals(RealmPrecheckHistoryReturnItem.class)) {
                // Example: for two RealmMachine objects, the first goes to the RealmMachine
                // proxy's insertOrUpdate(realm, object, cache). One element remains, so the
                // iterator holding the second goes to insertOrUpdate(realm, iterator, cache).
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryReturnItemRealmProxy.insertOrUpdate(realm, (RealmPrecheckHistoryReturnItem) object, cache);
            } else if (clazz.equals(RealmUser.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmUserRealmProxy.insertOrUpdate(realm, (RealmUser) object, cache);
            } else if (clazz.equals(RealmPrecheckHistoryMachine.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryMachineRealmProxy.insertOrUpdate(realm, (RealmPrecheckHistoryMachine) object, cache);
            } else if (clazz.equals(RealmPrecheckResult.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultRealmProxy.insertOrUpdate(realm, (RealmPrecheckResult) object, cache);
            } else if (clazz.equals(RealmDamageReport.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmDamageReportRealmProxy.insertOrUpdate(realm, (RealmDamageReport) object, cache);
            } else if (clazz.equals(RealmPrecheckItemReturnType.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemReturnTypeRealmProxy.insertOrUpdate(realm, (RealmPrecheckItemReturnType) object, cache);
            } else if (clazz.equals(RealmMachine.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmMachineRealmProxy.insertOrUpdate(realm, (RealmMachine) object, cache);
            } else if (clazz.equals(RealmPrecheckResultItem.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultItemRealmProxy.insertOrUpdate(realm, (RealmPrecheckResultItem) object, cache);
            } else if (clazz.equals(RealmImage.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmImageRealmProxy.insertOrUpdate(realm, (RealmImage) object, cache);
            } else if (clazz.equals(RealmString.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmStringRealmProxy.insertOrUpdate(realm, (RealmString) object, cache);
            } else if (clazz.equals(RealmUsage.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmUsageRealmProxy.insertOrUpdate(realm, (RealmUsage) object, cache);
            } else if (clazz.equals(RealmUsageLocal.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmUsageLocalRealmProxy.insertOrUpdate(realm, (RealmUsageLocal) object, cache);
            } else if (clazz.equals(RealmPrecheckItem.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemRealmProxy.insertOrUpdate(realm, (RealmPrecheckItem) object, cache);
            } else if (clazz.equals(RealmPrecheckHistoryInputItem.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryInputItemRealmProxy.insertOrUpdate(realm, (RealmPrecheckHistoryInputItem) object, cache);
            } else if (clazz.equals(RealmPrecheckHistoryResult.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryResultRealmProxy.insertOrUpdate(realm, (RealmPrecheckHistoryResult) object, cache);
            } else if (clazz.equals(RealmAuth.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmAuthRealmProxy.insertOrUpdate(realm, (RealmAuth) object, cache);
            } else if (clazz.equals(RealmPrecheckInputItem.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckInputItemRealmProxy.insertOrUpdate(realm, (RealmPrecheckInputItem) object, cache);
            } else if (clazz.equals(RealmNotification.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmNotificationRealmProxy.insertOrUpdate(realm, (RealmNotification) object, cache);
            } else if (clazz.equals(RealmPrecheckHistory.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryRealmProxy.insertOrUpdate(realm, (RealmPrecheckHistory) object, cache);
            } else if (clazz.equals(RealmPrecheckTemplate.class)) {
                com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckTemplateRealmProxy.insertOrUpdate(realm, (RealmPrecheckTemplate) object, cache);
            } else {
                // An unknown first element ends the batch here before any element is written.
                throw getMissingProxyClassException(clazz);
            }
            // Skipped for a single element, because the iterator is already exhausted after the
            // first next().
            if (iterator.hasNext()) {
                // Skip the first object in the iterator
                if (clazz.equals(RealmPrecheckHistoryReturnItem.class)) {
                    // This chain repeats a class test that already passed above, so it always
                    // takes the branch the first element chose. Mixed model classes in one
                    // collection are not separated.
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryReturnItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmUser.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmUserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckHistoryMachine.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryMachineRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckResult.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmDamageReport.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmDamageReportRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckItemReturnType.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemReturnTypeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmMachine.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmMachineRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckResultItem.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmImage.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmImageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmString.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmStringRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmUsage.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmUsageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmUsageLocal.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmUsageLocalRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckItem.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckHistoryInputItem.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryInputItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckHistoryResult.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryResultRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmAuth.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmAuthRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckInputItem.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckInputItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmNotification.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmNotificationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckHistory.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmPrecheckTemplate.class)) {
                    com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckTemplateRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Passes a realm object to its proxy's createDetachedCopy together with a starting depth, the
     * caller's maxDepth and the caller's cache, and returns the result cast to the same class.
     * Unlike copyOrUpdate, the class is always taken from the superclass, so the argument should
     * be a proxy instance. A plain model object yields its own parent class instead, which matches
     * a branch only if that parent is itself one of the twenty; otherwise it ends in the
     * exception.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Example: for an object whose class extends RealmNotification, clazz becomes
        // RealmNotification and the RealmNotification branch runs.
        if (clazz.equals(RealmPrecheckHistoryReturnItem.class)) {
            // The literal 0 is passed alongside the caller's maxDepth, so every call from here
            // starts the proxy at zero whatever maxDepth is. The cache map is the caller's own,
            // not a copy.
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryReturnItemRealmProxy.createDetachedCopy((RealmPrecheckHistoryReturnItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmUser.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmUserRealmProxy.createDetachedCopy((RealmUser) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmPrecheckHistoryMachine.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryMachineRealmProxy.createDetachedCopy((RealmPrecheckHistoryMachine) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmPrecheckResult.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultRealmProxy.createDetachedCopy((RealmPrecheckResult) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmDamageReport.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmDamageReportRealmProxy.createDetachedCopy((RealmDamageReport) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmPrecheckItemReturnType.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemReturnTypeRealmProxy.createDetachedCopy((RealmPrecheckItemReturnType) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmMachine.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmMachineRealmProxy.createDetachedCopy((RealmMachine) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmPrecheckResultItem.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultItemRealmProxy.createDetachedCopy((RealmPrecheckResultItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmImage.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmImageRealmProxy.createDetachedCopy((RealmImage) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmStringRealmProxy.createDetachedCopy((RealmString) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmUsage.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmUsageRealmProxy.createDetachedCopy((RealmUsage) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmUsageLocal.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmUsageLocalRealmProxy.createDetachedCopy((RealmUsageLocal) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmPrecheckItem.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemRealmProxy.createDetachedCopy((RealmPrecheckItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmPrecheckHistoryInputItem.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryInputItemRealmProxy.createDetachedCopy((RealmPrecheckHistoryInputItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmPrecheckHistoryResult.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryResultRealmProxy.createDetachedCopy((RealmPrecheckHistoryResult) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmAuth.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmAuthRealmProxy.createDetachedCopy((RealmAuth) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmPrecheckInputItem.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckInputItemRealmProxy.createDetachedCopy((RealmPrecheckInputItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmNotification.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmNotificationRealmProxy.createDetachedCopy((RealmNotification) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmPrecheckHistory.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryRealmProxy.createDetachedCopy((RealmPrecheckHistory) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmPrecheckTemplate.class)) {
            return clazz.cast(com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckTemplateRealmProxy.createDetachedCopy((RealmPrecheckTemplate) realmObject, 0, maxDepth, cache));
        } else {
            // No copy is attempted for a class outside the twenty.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collects the schema description that each proxy reports for its model class, keyed by that
     * class. A new HashMap is built on every call, so callers may change the returned map without
     * affecting later calls. Its twenty keys are the same classes as in MODEL_CLASSES.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Sized to twenty to match the twenty put calls below. There is no exception path, since
        // every class is listed explicitly rather than matched.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(20);
        // Each proxy's getExpectedObjectSchemaInfo is called once for each invocation of this
        // method; the mediator stores none of the results.
        map.put(RealmPrecheckHistoryReturnItem.class, com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryReturnItemRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmUser.class, com_calbenex_trackuniton_models_datamodel_realm_RealmUserRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmPrecheckHistoryMachine.class, com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryMachineRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmPrecheckResult.class, com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmDamageReport.class, com_calbenex_trackuniton_models_datamodel_realm_RealmDamageReportRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmPrecheckItemReturnType.class, com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemReturnTypeRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmMachine.class, com_calbenex_trackuniton_models_datamodel_realm_RealmMachineRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmPrecheckResultItem.class, com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultItemRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmImage.class, com_calbenex_trackuniton_models_datamodel_realm_RealmImageRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmString.class, com_calbenex_trackuniton_models_datamodel_realm_RealmStringRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmUsage.class, com_calbenex_trackuniton_models_datamodel_realm_RealmUsageRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmUsageLocal.class, com_calbenex_trackuniton_models_datamodel_realm_RealmUsageLocalRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmPrecheckItem.class, com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmPrecheckHistoryInputItem.class, com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryInputItemRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmPrecheckHistoryResult.class, com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryResultRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmAuth.class, com_calbenex_trackuniton_models_datamodel_realm_RealmAuthRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmPrecheckInputItem.class, com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckInputItemRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmNotification.class, com_calbenex_trackuniton_models_datamodel_realm_RealmNotificationRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmPrecheckHistory.class, com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmPrecheckTemplate.class, com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckTemplateRealmProxy.getExpectedObjectSchemaInfo());
        return map;
    }

    /**
     * Asks the matching proxy to build the column info for one model class from the given schema
     * info. schemaInfo is passed on unchanged, and the proxy's result is returned as-is.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // This method takes a Class, so the exact model class is required; a proxy class falls
        // through to the exception.
        checkClass(clazz);

        // Example: clazz RealmUsageLocal fails the first eleven tests and returns the
        // RealmUsageLocal proxy's createColumnInfo(schemaInfo) from the twelfth.
        if (clazz.equals(RealmPrecheckHistoryReturnItem.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryReturnItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmUser.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmUserRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmPrecheckHistoryMachine.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryMachineRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmPrecheckResult.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmDamageReport.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmDamageReportRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmPrecheckItemReturnType.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemReturnTypeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmMachine.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmMachineRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmPrecheckResultItem.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckResultItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmImage.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmImageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmString.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmStringRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmUsage.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmUsageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmUsageLocal.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmUsageLocalRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmPrecheckItem.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmPrecheckHistoryInputItem.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryInputItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmPrecheckHistoryResult.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryResultRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmAuth.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmAuthRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmPrecheckInputItem.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckInputItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmNotification.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmNotificationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmPrecheckHistory.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckHistoryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmPrecheckTemplate.class)) {
            return com_calbenex_trackuniton_models_datamodel_realm_RealmPrecheckTemplateRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Nothing is built for a class outside the twenty.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps each model class to a fixed name string. Each literal matches the class's simple name,
     * so if a model class is renamed, its literal here stays the old text until it is edited by
     * hand.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // The match is again by exact class: a proxy class is not translated to its model's name
        // here and ends in the exception.
        checkClass(clazz);

        // Example: clazz RealmPrecheckTemplate fails the first nineteen tests and gets
        // "RealmPrecheckTemplate" from the last branch.
        if (clazz.equals(RealmPrecheckHistoryReturnItem.class)) {
            return "RealmPrecheckHistoryReturnItem";
        } else if (clazz.equals(RealmUser.class)) {
            return "RealmUser";
        } else if (clazz.equals(RealmPrecheckHistoryMachine.class)) {
            return "RealmPrecheckHistoryMachine";
        } else if (clazz.equals(RealmPrecheckResult.class)) {
            return "RealmPrecheckResult";
        } else if (clazz.equals(RealmDamageReport.class)) {
            return "RealmDamageReport";
        } else if (clazz.equals(RealmPrecheckItemReturnType.class)) {
            return "RealmPrecheckItemReturnType";
        } else if (clazz.equals(RealmMachine.class)) {
            return "RealmMachine";
        } else if (clazz.equals(RealmPrecheckResultItem.class)) {
            return "RealmPrecheckResultItem";
        } else if (clazz.equals(RealmImage.class)) {
            return "RealmImage";
        } else if (clazz.equals(RealmString.class)) {
            return "RealmString";
        } else if (clazz.equals(RealmUsage.class)) {
            return "RealmUsage";
        } else if (clazz.equals(RealmUsageLocal.class)) {
            return "RealmUsageLocal";
        } else if (clazz.equals(RealmPrecheckItem.class)) {
            return "RealmPrecheckItem";
        } else if (clazz.equals(RealmPrecheckHistoryInputItem.class)) {
            return "RealmPrecheckHistoryInputItem";
        } else if (clazz.equals(RealmPrecheckHistoryResult.class)) {
            return "RealmPrecheckHistoryResult";
        } else if (clazz.equals(RealmAuth.class)) {
            return "RealmAuth";
        } else if (clazz.equals(RealmPrecheckInputItem.class)) {
            return "RealmPrecheckInputItem";
        } else if (clazz.equals(RealmNotification.class)) {
            return "RealmNotification";
        } else if (clazz.equals(RealmPrecheckHistory.class)) {
            return "RealmPrecheckHistory";
        } else if (clazz.equals(RealmPrecheckTemplate.class)) {
            return "RealmPrecheckTemplate";
        } else {
            // An unknown class gets no name; the exception is thrown instead of a null or empty
            // string being returned.
            throw getMissingProxyClassException(clazz);
        }
    }
}
