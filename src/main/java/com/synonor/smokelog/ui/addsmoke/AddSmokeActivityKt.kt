@file:JvmName("AddSmokeActivityKt")

package com.synonor.smokelog.ui.addsmoke

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Only the after-change hook is forwarded, as the whole text; a null Editable arrives as the
 * string "null".
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
}
