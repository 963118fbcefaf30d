// Stand-in for com.google.firebase.firestore.FieldValue: the sentinel that update() reads as
// "remove this field" (FieldValue.delete()).
package com.google.firebase.firestore

abstract class FieldValue internal constructor() {
    private object Delete : FieldValue()

    companion object {
        @JvmStatic
        fun delete(): FieldValue = Delete
    }
}
