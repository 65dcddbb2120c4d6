/*
 * Plain mutable class, so equality is by identity; each instance starts with zero numbers, an
 * empty id and its own new image and video holders.
 */
package unnamed

class Items {
    var taken_at: Long = 0
    var pk: Long = 0
    var id: String = ""
    var image_versions2: Image_versions2 = Image_versions2()
    var video_versions: MutableList<VideoVersions> = arrayListOf()
}
