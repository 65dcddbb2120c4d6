/*
 * Puts Broccoli loading placeholders over views and takes them off again. Call
 * definirViewsCarregando before the data arrives, then definirViewsCarregado with the same views
 * once it is shown.
 */
package com.pellero.fill.instaanonimo.util

import android.view.View

import me.samlss.broccoli.Broccoli

object FuncoesBroccoli {

    fun definirViewsCarregando(broccoli: Broccoli, views: List<View>) {
        broccoli.addPlaceholders(*views.toTypedArray())
        broccoli.show()
    }

    fun definirViewsCarregado(broccoli: Broccoli, views: List<View>) {
        views.forEach { broccoli.removePlaceholder(it) }
    }
}
