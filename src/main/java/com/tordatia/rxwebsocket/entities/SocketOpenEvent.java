package com.tordatia.rxwebsocket.entities;

import com.tordatia.rxwebsocket.SocketEventTypeEnum;

import okhttp3.Response;
import okhttp3.WebSocket;

/**
 * Carries the socket that opened, through which messages are sent, and the handshake response.
 */
public class SocketOpenEvent extends SocketEvent {
    private final WebSocket webSocket;
    private final Response response;

    public SocketOpenEvent(WebSocket webSocket, Response response) {
        super(SocketEventTypeEnum.OPEN);
        this.webSocket = webSocket;
        this.response = response;
    }

    public WebSocket getWebSocket() {
        return webSocket;
    }

    public Response getResponse() {
        return response;
    }
}
