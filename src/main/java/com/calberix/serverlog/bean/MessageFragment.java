/*
 * Plain mutable holder for type, data and uid strings and two int values, index and totalCount. No
 * setter checks that index stays below totalCount or that the strings are non-null, and both ints
 * are 0 until set.
 */
package com.calberix.serverlog.bean;

public final class MessageFragment {
    private String type;
    private String data;
    private int totalCount;
    private int index;
    private String uid;
    public final String getData() {
        return this.data;
    }
    public final int getIndex() {
        return this.index;
    }
    public final int getTotalCount() {
        return this.totalCount;
    }
    public final String getType() {
        return this.type;
    }
    public final String getUid() {
        return this.uid;
    }
    public final void setData(String data) {
        this.data = data;
    }
    public final void setIndex(int index) {
        this.index = index;
    }
    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    public final void setType(String type) {
        this.type = type;
    }
    public final void setUid(String uid) {
        this.uid = uid;
    }
}
