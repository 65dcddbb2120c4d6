/*
 * Optional list of Edges, null when absent rather than empty.
 */
package com.pellero.fill.instaanonimo.model.Perfil

import unnamed.Edges

data class Edge_sidecar_to_children(
    val edges: List<Edges>? = null
)
