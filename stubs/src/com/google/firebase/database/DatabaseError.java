// Stand-in for the Firebase Realtime Database SDK: why a read failed (the file can't be read or parsed).
package com.google.firebase.database;

public final class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }

    // Also the key by which the watcher tells one error from another.
    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
