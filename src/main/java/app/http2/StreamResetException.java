/*
 * An IOException that carries the ErrorCode of a reset stream and names it in its message.
 */
package app.http2;

import java.io.IOException;

public final class StreamResetException extends IOException {

    public final ErrorCode errorCode;

    public StreamResetException(ErrorCode errorCode) {
        super("stream was reset: " + errorCode);
        this.errorCode = errorCode;
    }
}
