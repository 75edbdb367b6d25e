package com.norteren.doevstream.core.database;

public final class R {
    private R() {}
}
