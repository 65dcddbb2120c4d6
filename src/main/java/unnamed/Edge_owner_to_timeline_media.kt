/*
 * Pairs a fixed count with a mutable Edges list, empty by default, and nothing here keeps the two
 * in step.
 */
package unnamed

data class Edge_owner_to_timeline_media (
        val count: Int,
        var edges: MutableList<Edges> = arrayListOf()
)
