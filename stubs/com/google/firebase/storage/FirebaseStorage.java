// Stand-in for com.google.firebase.storage.FirebaseStorage (Cloud Storage for Firebase Android SDK):
// a store of bytes under paths, kept as files under the app's own files folder
// (<filesDir>/firebase-storage/<path>). Results arrive on the main looper, as on a device.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.util.concurrent.Callable;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }

    /** The folder of the objects, looked up on each use: each test run's application has its own files folder. */
    static File root() {
        return new File(ActivityThread.currentApplication().getFilesDir(), "firebase-storage");
    }

    /** Runs work on the main looper and completes the returned Task with its result or exception. */
    static <T> Task<T> later(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
