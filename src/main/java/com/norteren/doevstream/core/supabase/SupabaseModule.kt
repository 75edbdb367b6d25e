package com.norteren.doevstream.core.supabase

import java.util.ArrayList
import java.util.LinkedHashMap
import unnamed.em4
import unnamed.is5
import unnamed.jh6
import unnamed.js
import unnamed.l92
import unnamed.lh6
import unnamed.mh6
import unnamed.mw5
import unnamed.oh6
import unnamed.ph6
import unnamed.sk5
import unnamed.t13
import unnamed.un2
import unnamed.x61

object SupabaseModule {

    /**
     * Registers four modules on one sk5 builder, then reads its fields to construct lh6; the casts
     * throw if a field holds another type.
     */
    fun provideSupabaseClient(): jh6 {
        val builder = sk5()
        sk5.a(builder, js.a)
        sk5.a(builder, un2.W)
        sk5.a(builder, mw5.t)
        sk5.a(builder, l92.f)

        // The client is built from the host part of the project URL (scheme stripped).
        val host = "https://backend-project.example".split("//").last()

        val client = lh6(
            host,
            oh6(builder.c as is5),
            ph6(builder.a, builder.g as ArrayList<*>, builder.b),
            builder.d as t13,
            builder.e as x61,
            builder.h as LinkedHashMap<*, *>,
            builder.f as em4,
        )
        // Callers receive the mh6 wrapper, not lh6 itself.
        return mh6(client)
    }
}
