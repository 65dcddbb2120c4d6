/*
 * Root of the highlight-items model, nesting Reels, then Highlight, then the items.
 */
package com.pellero.fill.instaanonimo.model.Perfil

class BaseDestaqueItens {
    var reels = Reels()
}
