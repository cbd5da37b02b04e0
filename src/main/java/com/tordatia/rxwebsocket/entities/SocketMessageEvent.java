/*
 * Holds one incoming WebSocket message as either text or an okio ByteString, tagged with the
 * MESSAGE event type. Each constructor sets exactly one payload and leaves the other null.
 */
package com.tordatia.rxwebsocket.entities;

import com.tordatia.rxwebsocket.SocketEventTypeEnum;

import okio.ByteString;

public class SocketMessageEvent extends SocketEvent {
    private final String text;
    private final ByteString bytes;

    public SocketMessageEvent(String text) {
        super(SocketEventTypeEnum.MESSAGE);
        this.text = text;
        bytes = null;
    }

    public SocketMessageEvent(ByteString bytes) {
        super(SocketEventTypeEnum.MESSAGE);
        text = null;
        this.bytes = bytes;
    }

    public String getText() {
        return text;
    }

    public ByteString getBytes() {
        return bytes;
    }

    /**
     * Decided by bytes alone, so an event built from a null ByteString also reports true.
     */
    public boolean isText() {
        return bytes == null;
    }

    @Override
    public String toString() {
        return "SocketMessageEvent{" +
                "text='" + text + '\'' +
                ", bytes=" + bytes +
                '}';
    }
}
