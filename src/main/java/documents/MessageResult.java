/*
 * Turns a task's outcome into a reply list and sends it through MessageReply; success uses the
 * caller's list, while error builds a new list.
 */
package documents;

import java.util.ArrayList;
import java.util.Arrays;

import database.DatabaseException;
import plugin.MessageReply;

/** Answers a message once: [value] on success, [code, message, null] on failure. */
public final class MessageResult {
    private final ArrayList wrapped;
    private final MessageReply reply;

    public MessageResult(ArrayList wrapped, MessageReply reply, int kind) {
        this.wrapped = wrapped;
        this.reply = reply;
    }

    public void success(Object value) {
        // The value goes in at the front of the caller's list, so anything wrapped already held
        // follows it, and that list is changed in place.
        wrapped.add(0, value);
        reply.send(wrapped);
    }

    /** The code is a DatabaseException's own code name, else the error's class name. */
    public void error(Throwable error) {
        // E.g. a DatabaseException with NOT_FOUND gives the code NOT_FOUND, and an
        // IllegalArgumentException gives IllegalArgumentException; the message may be null.
        String code = error instanceof DatabaseException ? ((DatabaseException) error).code.name() : error.getClass().getSimpleName();
        reply.send(new ArrayList<>(Arrays.asList(code, error.getMessage(), null)));
    }
}
