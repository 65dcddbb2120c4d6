package unnamed

import java.util.ArrayList

/**
 * candidates is a read-only val that starts as an empty list.
 */
class Image_versions2 {
    val candidates: List<Candidates> = ArrayList<Candidates>()
}
