/*
 * Bundles an event's option, payload object and optional text value, which is empty by default.
 */
package com.pellero.fill.instaanonimo.util

class EventoBus ( pOpcao: OpcaoBus, pObjeto: Any, pValor: String = "")
{
    var opcao = pOpcao
    var objeto = pObjeto
    var valor = pValor
}
