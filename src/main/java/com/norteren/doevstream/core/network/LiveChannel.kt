package com.norteren.doevstream.core.network

import java.util.Locale

/**
 * Un ítem cuyo `type` es tv/channel y cuyo id (sin prefijo series/ o movie/)
 * NO apunta a contenido bajo demanda (IMDb tt*, TMDB) se trata como canal en
 * vivo. Si el id es IMDb/TMDB no es un canal aunque el type venga como tv/channel.
 */
fun isLiveChannel(type: String?, id: String?): Boolean {
    // The comparison ignores case, and a null type is never live.
    if (type?.lowercase() != "tv" && type?.lowercase() != "channel") return false
    // series/ is stripped before movie/. A blank or null id yields false.
    val id2 = id?.removePrefix("series/")?.removePrefix("movie/")?.trim().orEmpty()
    return id2.isNotEmpty() && !id2.startsWith("tt") && !id2.startsWith("tmdb")
}
