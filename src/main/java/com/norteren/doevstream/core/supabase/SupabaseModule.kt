package com.norteren.doevstream.core.supabase

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.functions.Functions
import io.github.jan.supabase.postgrest.Postgrest
import io.ktor.client.engine.cio.CIO

object SupabaseModule {

    /**
     * Installs auth, the REST tables and the edge functions on one client over the CIO engine.
     */
    fun provideSupabaseClient(): SupabaseClient =
        // The client keeps the host part of the project URL (scheme stripped).
        createSupabaseClient("https://backend-project.example", "YOUR_SUPABASE_ANON_KEY") {
            install(Auth)
            install(Postgrest)
            install(Functions)
            httpEngine = CIO.create()
        }
}
