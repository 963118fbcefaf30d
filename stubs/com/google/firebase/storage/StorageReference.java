// Stand-in for com.google.firebase.storage.StorageReference (Cloud Storage for Firebase Android SDK):
// one object path; its bytes live in the file <filesDir>/firebase-storage/<path>, and its download
// URL is that file's file: Uri.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileOutputStream;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /**
     * An empty or all-slash pathString gives back this same path here; the real SDK throws
     * IllegalArgumentException for an empty child name.
     */
    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) joined.append(joined.length() == 0 ? "" : "/").append(part);
        }
        return new StorageReference(joined.toString());
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(FirebaseStorage.later(() -> {
            File file = file();
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return new UploadTask.TaskSnapshot();
        }));
    }

    public Task<Void> delete() {
        return FirebaseStorage.<Void>later(() -> {
            if (!existingFile().delete()) throw new StorageException("Object does not exist at location.");
            return null;
        });
    }

    public Task<Uri> getDownloadUrl() {
        return FirebaseStorage.later(() -> Uri.fromFile(existingFile()));
    }

    private File file() {
        return new File(FirebaseStorage.root(), path);
    }

    private File existingFile() throws StorageException {
        File file = file();
        if (!file.isFile()) throw new StorageException("Object does not exist at location.");
        return file;
    }
}
