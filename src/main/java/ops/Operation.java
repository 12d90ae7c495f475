/*
 * A unit of work with no input or result, run by OperationRunner.
 */
package ops;

public interface Operation {
    void run();
}
