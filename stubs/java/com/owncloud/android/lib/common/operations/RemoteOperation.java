/*
 * Stand-in (stubs/) for the ownCloud android library's operation: run(client) does the work, and
 * execute runs it on the calling thread, or on a new thread that reports to a listener through a
 * handler.
 */
package com.owncloud.android.lib.common.operations;

import android.os.Handler;

import com.owncloud.android.lib.common.OwnCloudClient;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

public abstract class RemoteOperation<T> {

    protected abstract RemoteOperationResult<T> run(OwnCloudClient client);

    public RemoteOperationResult<T> execute(OwnCloudClient client) {
        return run(client);
    }

    public Thread execute(final OwnCloudClient client, final OnRemoteOperationListener listener, final Handler listenerHandler) {
        Thread runner = new Thread(new Runnable() {
            @Override
            public void run() {
                final RemoteOperationResult<T> result = execute(client);
                if (listener == null) {
                    return;
                }
                Runnable report = new Runnable() {
                    @Override
                    public void run() {
                        listener.onRemoteOperationFinish(RemoteOperation.this, result);
                    }
                };
                if (listenerHandler != null) {
                    listenerHandler.post(report);
                } else {
                    report.run();
                }
            }
        });
        runner.start();
        return runner;
    }

    /** Sends a request whose answer is its status alone. */
    protected RemoteOperationResult<T> exchange(OwnCloudClient client, HttpRequest request) {
        try {
            return new RemoteOperationResult<>(client.executeMethod(request, HttpResponse.BodyHandlers.discarding()).statusCode());
        } catch (Exception e) {
            return new RemoteOperationResult<>(e);
        }
    }
}
