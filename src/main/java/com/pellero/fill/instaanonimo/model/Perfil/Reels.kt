/*
 * Middle layer of the highlight model, which starts with a non-null Highlight.
 */
package com.pellero.fill.instaanonimo.model.Perfil

class Reels {
    var highlight = Highlight()
}
