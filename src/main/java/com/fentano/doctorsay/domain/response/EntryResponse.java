/*
 * Response data with one boolean flag and two string identifiers, all reached through plain
 * accessors; the flag's getter and setter are isEntry() and setEntry(boolean), not getIsEntry().
 */
package com.fentano.doctorsay.domain.response;

import com.fentano.doctorsay.domain.BaseObj;

public class EntryResponse extends BaseObj {
    private boolean isEntry;
    private String liveEntryId;

    private String id;

    public boolean isEntry() {
        return isEntry;
    }

    public void setEntry(boolean entry) {
        isEntry = entry;
    }

    public String getLiveEntryId() {
        return liveEntryId;
    }

    public void setLiveEntryId(String liveEntryId) {
        this.liveEntryId = liveEntryId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
