/*
 * Callback contract for events on individual HTTP/2 streams, each identified by stream id, with
 * headers and body bytes delivered through OkHttp and Okio types. The header and data callbacks
 * carry a last flag, and the request, header and data callbacks return a Boolean. NOOP returns
 * true from all three and ignores resets.
 */
package app.http2

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

/**
 * 接收 HTTP/2 流的请求头、响应头、数据及重置事件的监听器。
 */
interface StreamListener {
    fun onReset(streamId: Int, errorCode: ErrorCode)

    fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean

    fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean

    fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean

    companion object {
        /**
         * 默认实现：接受所有流并丢弃收到的数据。
         */
        @JvmField
        val NOOP: StreamListener = object : StreamListener {
            override fun onReset(streamId: Int, errorCode: ErrorCode) = Unit

            override fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean = true

            override fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean = true

            override fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean {
                // The byteCount payload bytes are read off and discarded, so they are consumed
                // from the source instead of left unread.
                source.skip(byteCount.toLong())
                return true
            }
        }
    }
}
