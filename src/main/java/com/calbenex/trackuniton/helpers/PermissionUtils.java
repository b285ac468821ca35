/*
 * Checks whether every Android permission in a named group is granted. The static hasPermissions
 * delegates to the single Companion instance, and each PermissionType constant returns its own
 * permission array.
 */
package com.calbenex.trackuniton.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;

public final class PermissionUtils {

    public static final Companion Companion = new Companion();

    public static final boolean hasPermissions(@NotNull Context context, @NotNull PermissionType permissions) {
        return PermissionUtils.Companion.hasPermissions(context, permissions);
    }


    public static final class Companion {
        public final boolean hasPermissions(@NotNull Context context, @NotNull PermissionType permissions) {
            // Stops at the first permission that is not granted; an empty array would count as
            // granted.
            for (String permission : permissions.getPermissions()) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        private Companion() {
        }
    }
    public enum PermissionType {
        REQUEST_LOCATION_PERMISSION() {
            @NotNull
            @Override
            public String[] getPermissions() {
                return new String[]{"android.permission.ACCESS_FINE_LOCATION"};
            }
        },
        /**
         * Camera use also needs read access to external storage, so both must be granted.
         */
        REQUEST_CAMERA_PERMISSION() {
            @NotNull
            @Override
            public String[] getPermissions() {
                return new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};
            }
        },
        REQUEST_STORAGE_PERMISSION() {
            @NotNull
            @Override
            public String[] getPermissions() {
                return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            }
        };

        /**
         * Each constant builds a new array on every call, so a caller changing the array does not
         * affect later checks.
         */
        @NotNull
        abstract public String[] getPermissions();

        PermissionType() {
        }
    }
}
