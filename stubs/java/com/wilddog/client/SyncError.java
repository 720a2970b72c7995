// Replacement for the Wilddog Sync error.
package com.wilddog.client;

public class SyncError {
    private final String message;

    SyncError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "SyncError: " + message;
    }
}
