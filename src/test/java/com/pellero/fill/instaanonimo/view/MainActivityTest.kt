package com.pellero.fill.instaanonimo.view

import android.Manifest
import android.view.View

import com.pellero.fill.instaanonimo.R
import com.pellero.fill.instaanonimo.util.Funcoes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun iniciar() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun inicioSemPerfilMostraDicaBannerEPedePermissao() {
        val activity = iniciar()
        assertNotNull(activity.supportActionBar)
        for (id in listOf(R.id.tvPesquiseAqui, R.id.ivPesquiseAqui, R.id.tvInfoSemPerfil, R.id.adViewMain)) {
            assertEquals(View.VISIBLE, activity.findViewById<View>(id).visibility)
        }
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
    }

    @Test
    fun assinanteNaoVeBanner() {
        Funcoes.gravarSharedPreferences("ASSINATURA", "token", RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.adViewMain).visibility)
    }
}
