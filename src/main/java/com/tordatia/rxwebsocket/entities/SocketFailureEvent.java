package com.tordatia.rxwebsocket.entities;

import com.tordatia.rxwebsocket.SocketEventTypeEnum;

import okhttp3.Response;

/**
 * The error that failed the socket and the response, which is null when none came.
 */
public class SocketFailureEvent extends SocketEvent {
    private final Throwable throwable;
    private final Response response;

    public SocketFailureEvent(Throwable throwable, Response response) {
        super(SocketEventTypeEnum.FAILURE);
        this.throwable = throwable;
        this.response = response;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public Response getResponse() {
        return response;
    }
}
