/*
 * Mutable holder whose graphql stays null until assigned, while the flags start false and the
 * strings start empty.
 */
package unnamed

class BasePerfil {
        var graphql: Graphql?= null
        var show_follow_dialog = false
        var  show_suggested_profiles = false
        var  logging_page_id = ""
        var  toast_content_on_load = ""
}
