/*
 * Runs as a sticky, unbindable service. Creating it installs a new ErrorHandler, bound to this
 * service, in the static ErrorHandler.instance; starting it does nothing more.
 */
package com.bradevio.ixnelio.services;

import android.content.Intent;
import android.os.IBinder;

import app.reminder2.ErrorHandler;
import app.wellador.BaseService;

/**
 * The error-reporting service: while it runs, ErrorHandler.instance is the app's error handler.
 */
public class ErrorReportingService extends BaseService {
    @Override
    public void onCreate() {
        super.onCreate();
        // This runs after super.onCreate, so BaseService has finished its own setup first. Each
        // new instance replaces the previous handler.
        ErrorHandler.instance = new ErrorHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
