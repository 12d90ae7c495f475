/*
 * Holds an untyped host reference, fixed at construction; it has no behaviour.
 */
package measurement;

public final class ScheduleTask {
    public final Object host;

    public ScheduleTask(Object host) {
        this.host = host;
    }
}
