/*
 * Mutable holder for posts, a profile, a status text and stories, all starting empty.
 */
package unnamed

class BaseInstalkr {
    var posts : MutableList<Posts> = mutableListOf()
    var profile = Profile()
    var status = ""
    var stories: MutableList<Stories> = mutableListOf()
}
