package com.hn.shouliao.ui.user

import android.util.Base64

/**
 * URL-safe Base64 of the text's UTF-8 bytes, on one line. The '=' padding is kept: the SMS
 * signature in LoinByPhoneCodeActivity is taken over the padded form.
 */
fun encodeToUrlSafeBase64(text: String): String {
    return Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP)
}
