package com.tordatia.rxwebsocket.entities;

import com.tordatia.rxwebsocket.SocketEventTypeEnum;

/**
 * Base of every event the router emits; the type names the WebSocketListener callback.
 */
public abstract class SocketEvent {
    private final SocketEventTypeEnum type;

    public SocketEvent(SocketEventTypeEnum type) {
        this.type = type;
    }

    public SocketEventTypeEnum getType() {
        return type;
    }
}
