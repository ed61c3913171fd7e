// Stand-in for com.litesuits.go (LiteGo 1.0.0: OverloadPolicy), which no registry serves.
package com.litesuits.go;

/**
 * What happens to a task when the waiting queue is full.
 */
public enum OverloadPolicy {
    DiscardNewTaskInQueue,
    DiscardOldTaskInQueue,
    DiscardCurrentTask,
    CallerRuns,
    ThrowExecption
}
