// Stand-in for the Alibaba UT analytics SDK classes (com.alibaba.mtl.log, vendor jar, not served by any
// registry) that the project code of com.alibaba.mtl.log.c uses: the log event record and the SDK logger.
package com.alibaba.mtl.log.model;

/**
 * One analytics log record as stored in the "log" table.
 */
public class LogEvent {
    public long _id;
    public String eventId;
    public String priority = "3";
    public String streamId;
    public String time;
    public String content;
    public String _index;

    public LogEvent() {
    }

    public LogEvent(String eventId, String priority, String content, long timeMillis) {
        this.eventId = eventId;
        this.priority = priority;
        this.content = content;
        this.time = String.valueOf(timeMillis);
    }

    @Override
    public String toString() {
        return "LogEvent{_id=" + _id + ", eventId=" + eventId + ", priority=" + priority + ", time=" + time + "}";
    }
}
