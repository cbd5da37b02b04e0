/*
 * Five kinds of web socket event, one constant per kind.
 */
package com.tordatia.rxwebsocket;

public enum SocketEventTypeEnum {
    OPEN,
    CLOSING,
    CLOSED,
    FAILURE,
    MESSAGE;

    private SocketEventTypeEnum() {
    }
}
