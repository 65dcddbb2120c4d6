/*
 * Profile record from search results. Its picture URL setter rewrites escaped ampersands.
 */
package com.pellero.fill.instaanonimo.model

import kotlin.text.replace

class user {
    var pk        : String = ""
    var username  : String = "            "
    var full_name : String = "                                    "
    var is_private: Boolean = false
    var profile_pic_url: String = ""

        set(value) {
            field = value.replace("\\u0026", "&")
        }
}
