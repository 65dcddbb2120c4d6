/*
 * Holds one mutable DataDestaque, created empty whenever a BaseDestaque is constructed.
 */
package unnamed

class BaseDestaque {
    var data = DataDestaque()
}
