/*
 * An immutable user that holds only its uid, set at construction.
 */
package auth;

public final class User {
    public final String uid;

    public User(String uid) {
        this.uid = uid;
    }
}
