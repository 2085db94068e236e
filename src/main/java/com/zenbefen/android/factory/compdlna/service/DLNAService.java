/*
 * An Android service that offers no binding, since onBind returns null for every intent, so
 * clients can only start it.
 */
package com.zenbefen.android.factory.compdlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service of screen casting: while it runs, renderers found on the network go into
 * DLNAContainer. The UPnP stack is a stand-in without network search, so none are found.
 */
public class DLNAService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
