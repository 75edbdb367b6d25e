package com.norteren.doevstream.core.supabase

/**
 * Maximum number of watch profiles.
 */
const val PROFILE_LIMIT = 5
