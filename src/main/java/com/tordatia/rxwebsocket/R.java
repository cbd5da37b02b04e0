package com.tordatia.rxwebsocket;

public final class R {
    private R() {
    }
}
