/*
 * Keeps one SqliteStore, fixed at construction, and holds no other state.
 */
package migrations;

import local.SqliteStore;

public final class MigrationTask {
    public final SqliteStore store;

    public MigrationTask(SqliteStore store) {
        this.store = store;
    }
}
