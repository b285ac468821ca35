/*
 * Holds the column indices of the id and role properties of the "__User" object schema, registers
 * its roles backlink and keeps the schema's maximum column index. One constructor reads these
 * values from the schema, and the other copies them from an existing instance.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

final class PermissionUserColumnInfo extends ColumnInfo {
    long idIndex;
    long roleIndex;
    long maxColumnIndexValue;

    /**
     * The base class copies its own state first, then copy(src, this) fills in the three subclass
     * fields. src must be a PermissionUserColumnInfo, or the cast in copy fails.
     */
    PermissionUserColumnInfo(ColumnInfo src, boolean mutable) {
        super(src, mutable);
        copy(src, this);
    }

    PermissionUserColumnInfo(OsSchemaInfo schemaInfo) {
        super(2);
        OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("__User");
        this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
        this.roleIndex = addColumnDetails("role", "role", objectSchemaInfo);
        addBacklinkDetails(schemaInfo, "roles", "__Role", "members");
        this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
        return new PermissionUserColumnInfo(this, mutable);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
        PermissionUserColumnInfo src = (PermissionUserColumnInfo) rawSrc;
        PermissionUserColumnInfo dst = (PermissionUserColumnInfo) rawDst;
        dst.idIndex = src.idIndex;
        dst.roleIndex = src.roleIndex;
        dst.maxColumnIndexValue = src.maxColumnIndexValue;
    }
}
