package com.norteren.doevstream.core.supabase;

public final class R {
    // Private constructor to prevent instantiation
    private R() {}
}
