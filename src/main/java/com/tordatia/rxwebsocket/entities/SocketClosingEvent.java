/*
 * Immutable event tagged CLOSING that holds a close code and reason. RxWebSocket drops its socket
 * on receiving it, so sends fail until the next open event.
 */
package com.tordatia.rxwebsocket.entities;

import com.tordatia.rxwebsocket.SocketEventTypeEnum;

/**
 * The close code and reason the peer sent.
 */
public class SocketClosingEvent extends SocketEvent {
    private final int code;
    private final String reason;

    public SocketClosingEvent(int code, String reason) {
        super(SocketEventTypeEnum.CLOSING);
        this.code = code;
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }
}
