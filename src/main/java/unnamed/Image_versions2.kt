package unnamed

import java.util.ArrayList

/**
 * candidates is a val that starts as an empty mutable list.
 */
class Image_versions2 {
    val candidates: MutableList<Candidates> = ArrayList<Candidates>()
}
