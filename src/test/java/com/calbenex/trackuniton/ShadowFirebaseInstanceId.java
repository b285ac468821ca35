package com.calbenex.trackuniton;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.iid.zzao;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.platforminfo.UserAgentPublisher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.Executor;

/**
 * Test support: a test device has no Google Play services to issue a push token, so with
 * {@code @Config(shadows = ShadowFirebaseInstanceId.class)} the instance id answers this device's
 * fixed id and token (INSTANCE_ID, TOKEN) at once.
 */
@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {

    /**
     * Public so a test can compare what the app reports with these values.
     */
    public static final String INSTANCE_ID = "test-instance-id";
    public static final String TOKEN = "test-push-token";

    /** The library's full constructor (zzao is its metadata type); nothing to set up here. */
    @Implementation
    protected void __constructor__(FirebaseApp app, zzao metadata, Executor receiveExecutor, Executor fileExecutor, Subscriber subscriber,
                                   UserAgentPublisher publisher, HeartBeatInfo heartBeatInfo, FirebaseInstallationsApi installations) {
    }

    /**
     * Each call builds a new instance through the full constructor shadowed above; the null
     * arguments never reach the library because that shadow ignores them.
     */
    @Implementation
    protected static FirebaseInstanceId getInstance() {
        // The parameter types must match the shadowed constructor exactly, or no constructor is
        // found.
        return ReflectionHelpers.callConstructor(FirebaseInstanceId.class,
                ClassParameter.from(FirebaseApp.class, null), ClassParameter.from(zzao.class, null),
                ClassParameter.from(Executor.class, null), ClassParameter.from(Executor.class, null),
                ClassParameter.from(Subscriber.class, null), ClassParameter.from(UserAgentPublisher.class, null),
                ClassParameter.from(HeartBeatInfo.class, null), ClassParameter.from(FirebaseInstallationsApi.class, null));
    }

    @Implementation
    protected Task<InstanceIdResult> getInstanceId() {
        // Tasks.forResult returns an already completed task, so listeners get the token without
        // waiting.
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return INSTANCE_ID;
            }

            @Override
            public String getToken() {
                return TOKEN;
            }
        });
    }
}
