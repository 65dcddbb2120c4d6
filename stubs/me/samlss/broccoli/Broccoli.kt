/*
 * Stand-in for the Broccoli placeholder library, which no registry serves: only what
 * FuncoesBroccoli calls. A view with a placeholder shows a grey block instead of its background
 * until its placeholder is removed.
 */
package me.samlss.broccoli

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View

class Broccoli {
    private val fundos = LinkedHashMap<View, Drawable?>()

    fun addPlaceholders(vararg views: View) {
        for (view in views) if (!fundos.containsKey(view)) fundos[view] = view.background
    }

    fun show() {
        for (view in fundos.keys) view.background = ColorDrawable(Color.LTGRAY)
    }

    fun removePlaceholder(view: View) {
        if (fundos.containsKey(view)) view.background = fundos.remove(view)
    }
}
