/*
 * The media count and the items are stored separately, and nothing here ties the count to the list
 * size.
 */
package com.pellero.fill.instaanonimo.model.Perfil

import java.util.ArrayList

import unnamed.Items

class Highlight {
    var media_count : Int = 0
    val items: List<Items> = ArrayList<Items>()
}
