package com.telrovex.chemistapp

object SimpleCrypto {
    /** No decoder is kept here: the hidden value stays undecoded and this never yields it. */
    fun decrypt(seed: String, encrypted: String): String = ""
}
