/*
 * Declares a log event store: batch insert and delete, query by event id with a limit, save,
 * clear, trim and count.
 */
package com.alibaba.mtl.log.c;

import com.alibaba.mtl.log.model.LogEvent;

import java.util.List;

public interface LogStore {
  boolean insertLogs(List<LogEvent> sampleData);

  int deleteLogs(List<LogEvent> sampleData);

  List<LogEvent> queryLogs(String eventId, int fetchSize);

  void save(String what, String value);

  void clear();

  void trimTo(int maxSize);

  int count();
}
