/*
 * Takes a stack trace and returns its shortened form.
 */
package stacktrace;

public interface TraceTrimmer {
    /** The trace with long runs of repeated frames shortened. */
    StackTraceElement[] collapseFrames(StackTraceElement[] trace);
}
