package app.http2

import java.io.IOException

/**
 * Because this subclasses IOException, handlers that catch IOException also receive resets.
 */
class StreamResetException(
    @JvmField val errorCode: ErrorCode
) : IOException("stream was reset: $errorCode")
