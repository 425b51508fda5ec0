package com.calverex.sdk.network;

public final class R {
    private R() {}
}
