// Stand-in for com.google.firebase.storage.StorageException (Cloud Storage for Firebase Android SDK):
// the failure of a storage operation, here an object missing at its path (the real SDK's
// ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.").
package com.google.firebase.storage;

public class StorageException extends Exception {
    StorageException(String message) {
        super(message);
    }
}
