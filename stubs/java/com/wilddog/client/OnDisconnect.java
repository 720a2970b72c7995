// Replacement for Wilddog Sync's OnDisconnect: the server removes the path once this client is gone.
package com.wilddog.client;

public class OnDisconnect {
    private final SyncReference ref;

    OnDisconnect(SyncReference ref) {
        this.ref = ref;
    }

    public void removeValue() {
        ref.sync.write("POST", "ondisconnect/" + ref.path, null, ref, null);
    }
}
