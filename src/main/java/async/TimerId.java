/*
 * Identifies a delayed task passed to AsyncWorkQueue.schedule.
 */
package async;

public enum TimerId {
    INDEX_BACKFILL,
    GARBAGE_COLLECTION,
    HEALTH_CHECK_TIMEOUT
}
