package com.norteren.doevstream.tablet.trailer

import java.util.Collections
import java.util.TreeSet
import org.schabi.newpipe.extractor.downloader.Downloader
import org.schabi.newpipe.extractor.downloader.Request
import org.schabi.newpipe.extractor.downloader.Response
import unnamed.eq7
import unnamed.kf2
import unnamed.me5
import unnamed.mh4
import unnamed.nm5
import unnamed.ol5
import unnamed.ql5
import unnamed.rk0
import unnamed.rn4
import unnamed.v62

/**
 * Bridges the NewPipe extractor's Downloader contract onto the injected client, so every request
 * the extractor makes goes through it.
 */
class NewPipeDownloaderImpl(private val client: rn4) : Downloader() {
    override fun execute(request: Request): Response {
        // Builds a body only when the request carries data. Requests without data pass null as the
        // body.
        val httpAny = request.dataToSend()?.let { data ->
            eq7.a(data.size.toLong(), 0L, data.size.toLong())
            ql5(data.size, data)
        }

        val okhttpRequestBuilder = rk0(10.toByte())
        okhttpRequestBuilder.K(request.url())
        okhttpRequestBuilder.C(request.httpMethod(), httpAny)
        // Every value of a repeated header is added on its own, so multi-valued headers keep all
        // their entries.
        request.headers().forEach { (headerName, headerValues) ->
            headerValues.forEach { headerValue ->
                (okhttpRequestBuilder.s as v62).g(headerName, headerValue)
            }
        }

        val response: nm5 = me5(this.client, ol5(okhttpRequestBuilder)).d()
        val headers: kf2 = response.u

        // Collect header names case-insensitively, then map each to all its values
        val headerNames = TreeSet<String>(String.CASE_INSENSITIVE_ORDER)
        for (idx in 0 until headers.size()) {
            headerNames.add(mh4.m(headers, idx))
        }
        // Each distinct name maps to the full list of its values, as the Response constructor
        // expects.
        val headersMap: Map<String, List<String>> =
            Collections.unmodifiableSet(headerNames).associateWith { headers.c(it) }

        return Response(
            response.s,
            response.r,
            headersMap,
            response.v?.j(),
            response.p.a.i
        )
    }
}
