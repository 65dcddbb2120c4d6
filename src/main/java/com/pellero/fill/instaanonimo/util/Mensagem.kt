/*
 * Shows feedback: either a short Toast of the given text, or a dialog whose only content is an
 * ImageView that Glide fills from a URL.
 */
package com.pellero.fill.instaanonimo.util

import android.app.Dialog
import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide

object Mensagem {

    fun Toast(ctx: Context, texto: String) {
        android.widget.Toast.makeText(ctx, texto, android.widget.Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows the image at url in a dialog.
     */
    fun mensagemImagem(ctx: Context, url: String?) {
        val imagem = ImageView(ctx)
        // Lets the view resize to the image's aspect ratio once the image arrives.
        imagem.adjustViewBounds = true
        // Glide sets the image later, so the dialog can open before the picture appears.
        Glide.with(ctx).load(url).into(imagem)
        val dialog = Dialog(ctx)
        dialog.setContentView(imagem)
        dialog.show()
    }
}
