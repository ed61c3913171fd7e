// Stand-in for com.litesuits.go (LiteGo 1.0.0: SchedulePolicy), which no registry serves.
package com.litesuits.go;

/**
 * Order in which waiting tasks are started.
 */
public enum SchedulePolicy {
    LastInFirstRun,
    FirstInFistRun
}
