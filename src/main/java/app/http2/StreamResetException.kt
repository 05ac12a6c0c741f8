/*
 * An IOException carrying the HTTP/2 error code with which a stream was reset.
 */
package app.http2

import okhttp3.internal.http2.ErrorCode
import java.io.IOException

class StreamResetException(
    @JvmField val errorCode: ErrorCode
) : IOException("stream was reset: $errorCode")
