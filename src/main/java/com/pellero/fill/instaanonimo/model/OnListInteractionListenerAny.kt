/*
 * Untyped list-click callback, so implementers must cast the item themselves.
 */
package com.pellero.fill.instaanonimo.model

/**
 * Callback for an interaction with an item of a list.
 */
interface OnListInteractionListenerAny {

    fun onListInteraction(item: Any)
}
