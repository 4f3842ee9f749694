/*
 * Singleton that reads a file's size from the Content-Length header of a HEAD request sent with
 * the shared client, and posts the result to the main thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Asks a server the size of the file at a URL (a HEAD request) and tells it on the main thread;
 * nothing is told when the size can't be had.
 */
object FileSizeLoader {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun fetch(url: String?, callback: (Long) -> Unit) {
        val request = try {
            // A null URL returns at once; a malformed one makes url() throw
            // IllegalArgumentException, which also ends the call.
            Request.Builder().url(url ?: return).head().build()
        } catch (e: IllegalArgumentException) {
            return
        }
        HttpClientFactory.getClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response. A failed status, or a missing or non-numeric header,
                // becomes -1 and nothing is posted, while a length of 0 is still posted.
                val length = response.use { if (it.isSuccessful) it.header("Content-Length")?.toLongOrNull() ?: -1L else -1L }
                if (length >= 0) {
                    mainHandler.post { callback(length) }
                }
            }
        })
    }

    fun load(url: String?, callback: SizeCallback<Long>) {
        fetch(url) { callback.onSuccess(it) }
    }
}
