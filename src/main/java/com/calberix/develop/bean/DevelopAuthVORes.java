/*
 * Holds a content string and three long time values with plain getters and setters. Nothing here
 * checks that startTime comes before endTime or ties validTime to either of them.
 */
package com.calberix.develop.bean;

public class DevelopAuthVORes {

    /**
     * Stays null until setContent is called, and the getter returns it as stored.
     */
    private String content;
    private long startTime;
    private long endTime;
    private long validTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }
}
