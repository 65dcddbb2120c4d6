/*
 * Holds a user search result list that starts empty and can be replaced.
 */
package com.pellero.fill.instaanonimo.model

import java.util.ArrayList

class PesquisaUser {
    var users = ArrayList<userPesquisa>()
}
