package com.synonor.smokelog.ui.auth

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Passes the full text after every edit; each call adds another listener, and none is removed.
 */
fun EditText.afterTextChanged(afterTextChanged: (String)->Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            afterTextChanged.invoke(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            //nothing to do
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            //nothing to do
        }
    })
}
