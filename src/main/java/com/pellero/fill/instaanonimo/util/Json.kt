/*
 * Routes all conversions through one shared Gson instance. JsonToListObject needs the full generic
 * Type, such as one from a Gson TypeToken, because erasure hides the element class.
 */
package com.pellero.fill.instaanonimo.util

import com.google.gson.Gson

import java.lang.reflect.Type

object Json {
    private val gson = Gson()

    fun ObjToJson(obj: Any?): String = gson.toJson(obj)

    /**
     * Parses json into a new object of the same class as objeto.
     */
    fun JsonToObject(json: String, objeto: Any): Any? = gson.fromJson(json, objeto.javaClass)

    fun <T> JsonToListObject(json: String, type: Type): ArrayList<T> =
        ArrayList(gson.fromJson<Collection<T>>(json, type))
}
