/*
 * Holds one media item as a plain mutable record: each property is a var with a default, so a Node
 * is built with no arguments and filled in field by field, with no checks. Nested parts stay null
 * until assigned, and edge_sidecar_to_children uses the type imported from another package.
 */
package unnamed

import com.pellero.fill.instaanonimo.model.Perfil.Edge_sidecar_to_children

class Node {
    var __typename: String = ""
    var display_url: String = ""
    var accessibility_caption: String = ""
    var edge_sidecar_to_children: Edge_sidecar_to_children? = null
    var edge_media_preview_like: Edge_media_preview_like? = null
    var edge_media_to_caption: Edge_media_to_caption? = null
    var edge_liked_by: Edge_liked_by? = null
    var dimensions: Dimensions? = null
    var felix_profile_grid_crop: String = ""
    var edge_media_to_comment: Edge_media_to_comment? = null
    var is_video: Boolean = false
    var video_view_count: Int = 0
    var owner: Owner? = null
    var thumbnail_resources: List<Thumbnail_resources>? = null
    var location: Location? = null
    var taken_at_timestamp: Int = 0
    var gating_info: String = ""
    var fact_check_overall_rating: String = ""
    var fact_check_information: String = ""
    var media_preview: String = ""
    var thumbnail_src: String = ""
    var title: String = ""
    var cover_media_cropped_thumbnail: Cover_media_cropped_thumbnail? = null
    /**
     * id is a Long, wider than the Int counts and timestamp, and stays 0 until assigned.
     */
    var id: Long = 0
}
