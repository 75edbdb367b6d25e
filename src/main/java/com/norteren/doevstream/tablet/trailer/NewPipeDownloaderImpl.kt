/*
 * Adapts an OkHttp client to the NewPipe Downloader interface, so NewPipe's extractor sends its
 * HTTP requests through this client. execute copies the NewPipe request's URL, method, payload and
 * every header value into an OkHttp request, runs it synchronously on the calling thread, then
 * converts the reply back. Response headers are regrouped by name so each name maps to all of its
 * values.
 */
package com.norteren.doevstream.tablet.trailer

import java.util.Collections
import java.util.TreeSet
import org.schabi.newpipe.extractor.downloader.Downloader
import org.schabi.newpipe.extractor.downloader.Request
import org.schabi.newpipe.extractor.downloader.Response
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

class NewPipeDownloaderImpl(private val client: OkHttpClient) : Downloader() {
    override fun execute(request: Request): Response {
        // A request with no payload gets a null body, which is what methods like GET expect.
        val httpAny = request.dataToSend()?.let { data ->
            data.toRequestBody()
        }

        val okhttpRequestBuilder = okhttp3.Request.Builder()
        okhttpRequestBuilder.url(request.url())
        okhttpRequestBuilder.method(request.httpMethod(), httpAny)
        request.headers().forEach { (headerName, headerValues) ->
            headerValues.forEach { headerValue ->
                okhttpRequestBuilder.addHeader(headerName, headerValue)
            }
        }

        val response: okhttp3.Response = this.client.newCall(okhttpRequestBuilder.build()).execute()
        val headers: Headers = response.headers

        // Collect header names case-insensitively, then map each to all its values
        val headerNames = TreeSet<String>(String.CASE_INSENSITIVE_ORDER)
        for (idx in 0 until headers.size) {
            headerNames.add(headers.name(idx))
        }
        val headersMap: Map<String, List<String>> =
            Collections.unmodifiableSet(headerNames).associateWith { headers.values(it) }

        return Response(
            response.code,
            response.message,
            headersMap,
            response.body?.string(),
            response.request.url.toString()
        )
    }
}
