// Stand-in for Google Play services' Tasks API: waiting for a task.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException {
        // No main-thread check here; Play services throws IllegalStateException there.
        if (!task.isSuccessful()) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }
}
