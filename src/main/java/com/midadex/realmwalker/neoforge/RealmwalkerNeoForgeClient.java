package com.midadex.realmwalker.neoforge;

import com.midadex.realmwalker.RealmwalkerClient;

public final class RealmwalkerNeoForgeClient {

    /**
     * Holds only static setup; never instantiated.
     */
    private RealmwalkerNeoForgeClient() {}

    /** Client-side initialization, called only on the client distribution. */
    public static void init() {
        RealmwalkerClient.init();
    }
}
