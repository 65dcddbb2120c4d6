/*
 * Wraps one user in a field that starts as a fresh user(), so callers can set its fields straight
 * away.
 */
package com.pellero.fill.instaanonimo.model

/**
 * One user of a search response, as it is also stored in the saved profiles.
 */
class userPesquisa {
    var user = user()
}
