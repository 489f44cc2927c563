/*
 * Describes one permission request by name, request code and rationale. Equality and hashing use
 * the name alone, so wrappers for the same permission with different request codes collapse into
 * one entry in sets and maps.
 */
package com.tencent.now.util.permission;

import com.tencent.component.core.storage.StorageCenter;

public class PermissionWrapper {
    private int requestCode;
    private String name;
    private String rationale;
    private boolean persistent = true;

    public PermissionWrapper(String name) {
        this.name = name;
    }

    public PermissionWrapper(String name, int requestCode, String rationale, boolean persistent) {
        this.name = name;
        this.requestCode = requestCode;
        this.rationale = rationale;
        this.persistent = persistent;
    }

    public PermissionWrapper(String name, int requestCode, String rationale) {
        this(name, requestCode, rationale, true);
    }

    public String getName() {
        return this.name;
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public String getRationale() {
        return this.rationale;
    }

    public boolean isPersistent() {
        return this.persistent;
    }

    /**
     * Persistent permissions always report granted. A non-persistent one reads a stored flag keyed
     * by its name, defaulting to true, and clears it, so the first call returns true and later
     * calls return false.
     */
    public boolean consumeGrant() {
        if (!this.persistent) {
            boolean granted = StorageCenter.getBoolean(this.name, true);
            if (granted)
                StorageCenter.putBoolean(this.name, false);
            return granted;
        }
        return true;
    }

    public int hashCode() {
        return this.name.hashCode();
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PermissionWrapper))
            return false;

        if (obj == this)
            return true;

        return this.name.equals(((PermissionWrapper) obj).name);
    }
}
