// Stand-in for com.instacart.library.truetime.TrueTimeRx (not served here): a plain SNTP client (UDP 123, NTP v3
// client request) whose result is kept so now() gives the server time at sync plus the time elapsed since.
package com.instacart.library.truetime;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class TrueTimeRx {
    private static final String TAG = "TrueTimeRx";
    private static final long NTP_TO_UNIX_SECONDS = 2208988800L; // 1900-01-01 to 1970-01-01

    /** {server time in ms, SystemClock.elapsedRealtime() at that moment}, or null before a sync. */
    private static volatile long[] sync;

    private int timeoutMs = 30_000;
    private int retryCount = 0;
    private boolean logging;

    public static TrueTimeRx build() {
        return new TrueTimeRx();
    }

    public static boolean isInitialized() {
        return sync != null;
    }

    public static Date now() {
        long[] s = sync;
        if (s == null) throw new IllegalStateException("TrueTime is not initialized");
        return new Date(s[0] + SystemClock.elapsedRealtime() - s[1]);
    }

    public TrueTimeRx withConnectionTimeout(int timeoutMillis) {
        timeoutMs = timeoutMillis;
        return this;
    }

    /** Attempts after a failed first one. */
    public TrueTimeRx withRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public TrueTimeRx withLoggingEnabled(boolean enabled) {
        logging = enabled;
        return this;
    }

    /** Runs on Schedulers.io (the callers subscribe without subscribeOn). */
    public Single<Date> initializeRx(String ntpHost) {
        return Single.fromCallable(() -> requestTime(ntpHost))
                .retry(retryCount)
                .subscribeOn(Schedulers.io());
    }

    private Date requestTime(String host) throws IOException {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMs);
            byte[] buf = new byte[48];
            buf[0] = 0x1B; // leap indicator 0, version 3, mode 3 (client)
            long sent = SystemClock.elapsedRealtime();
            socket.send(new DatagramPacket(buf, buf.length, InetAddress.getByName(host), 123));
            DatagramPacket reply = new DatagramPacket(new byte[48], 48);
            socket.receive(reply);
            long received = SystemClock.elapsedRealtime();
            byte[] r = reply.getData();
            long seconds = readUnsigned32(r, 40);
            if (reply.getLength() < 48 || (r[0] & 0x7) != 4 || seconds == 0) {
                throw new IOException("Invalid SNTP reply from " + host);
            }
            // Transmit timestamp, plus half the round trip for the reply's way back.
            long serverMs = (seconds - NTP_TO_UNIX_SECONDS) * 1000 + (readUnsigned32(r, 44) * 1000 >>> 32)
                    + (received - sent) / 2;
            sync = new long[]{serverMs, received};
            if (logging) Log.d(TAG, "Synced with " + host + ": " + new Date(serverMs));
            return new Date(serverMs);
        } catch (IOException e) {
            if (logging) Log.w(TAG, "SNTP request to " + host + " failed: " + e);
            throw e;
        }
    }

    private static long readUnsigned32(byte[] b, int offset) {
        return ((b[offset] & 0xFFL) << 24) | ((b[offset + 1] & 0xFFL) << 16)
                | ((b[offset + 2] & 0xFFL) << 8) | (b[offset + 3] & 0xFFL);
    }
}
