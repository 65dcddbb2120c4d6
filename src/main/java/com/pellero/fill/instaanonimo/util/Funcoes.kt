/*
 * Static helpers reached through the companion object: string preferences, runtime permission
 * requests and date formatting. Reads and writes must pass the same key, because that key names
 * both the preferences file and the entry inside it.
 */
package com.pellero.fill.instaanonimo.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import java.text.SimpleDateFormat
import java.util.Date

class Funcoes {

    companion object {
        /**
         * Each key is kept in the SharedPreferences file of the same name; an unset key reads as "".
         */
        fun carregarSharedPreferences(chave: String, ctx: Context): String =
            ctx.getSharedPreferences(chave, Context.MODE_PRIVATE).getString(chave, "") ?: ""

        fun gravarSharedPreferences(chave: String, valor: String, ctx: Context) {
            // apply() writes to disk in the background, but the new value is visible at once to
            // the next carregarSharedPreferences in the same process.
            ctx.getSharedPreferences(chave, Context.MODE_PRIVATE).edit().putString(chave, valor).apply()
        }

        /**
         * Asks for the permission only when it has not been granted yet.
         */
        fun verificarPermissao(activity: Activity, permissao: String) {
            if (ContextCompat.checkSelfPermission(activity, permissao) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, arrayOf(permissao), 1)
            }
        }

        /**
         * formato is a SimpleDateFormat pattern applied in the default time zone; for example,
         * dd/MM/yyyy HH:mm turns 1500000000 seconds under UTC into 14/07/2017 02:40.
         */
        fun dataToString(data: Date, formato: String): String = SimpleDateFormat(formato).format(data)
    }
}
