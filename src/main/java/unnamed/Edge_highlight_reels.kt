/*
 * Holds a reassignable list of Edges that is empty unless one is passed in.
 */
package unnamed

data class Edge_highlight_reels (
        var edges: List<Edges> = arrayListOf()
)
