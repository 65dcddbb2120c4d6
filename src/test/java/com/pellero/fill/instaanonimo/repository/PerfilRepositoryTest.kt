/*
 * Checks that deleting a saved profile removes every stored entry with that username and leaves
 * the others in place.
 */
package com.pellero.fill.instaanonimo.repository

import com.pellero.fill.instaanonimo.model.userPesquisa

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PerfilRepositoryTest {

    /**
     * Built on the Robolectric application, so its preferences start empty in each test.
     */
    private val repositorio = PerfilRepository(RuntimeEnvironment.getApplication())

    private fun perfil(nome: String) = userPesquisa().apply { user.username = nome }

    @Test
    fun excluirRemoveTodosDoMesmoUsername() {
        repositorio.gravarPerfilLocal(perfil("ana"))
        repositorio.gravarPerfilLocal(perfil("bia"))
        // Storing ana twice means the assertion holds only if deletion removes every ana entry,
        // whether or not saving keeps duplicates.
        repositorio.gravarPerfilLocal(perfil("ana"))
        repositorio.deletaPerfilLocal(perfil("ana"))
        assertEquals(listOf("bia"), repositorio.buscarPerfilsPesquisadosLocal().map { it.user.username })
    }
}
