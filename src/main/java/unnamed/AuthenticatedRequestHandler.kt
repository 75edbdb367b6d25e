package unnamed

class AuthenticatedRequestHandler(
    client: HttpClient,
    val config: RequestConfig
) : BaseRequestHandler(config.builder.configure, config.builder.send, client) {
    val responseHandler: (Any?) -> Any? = config.response.handler
    val skipRefresh: Boolean = config.auth.skipRefresh

    override suspend fun request(url: String, block: (Any?) -> Any?): Any? {
        val tokenSource = config.auth.tokenSource
        // skipRefresh turns off token refresh when fetching the token.
        val refresh = !skipRefresh
        // No token means the request fails before sending, and the message shows only the URL
        // base.
        val jwt = getToken(tokenSource.store as TokenStore, refresh) ?: throw RequestException(
            "You need to be logged in to perform this request\nURL: ${formatUrl(parseUrl(url).base())}",
            0
        )
        // Code 2 selects the auth wrapper variant that applies jwt before block runs.
        return super.request(url, AuthHandlerWrapper(jwt, this, block, 2))
    }

    fun withAuthToken(auth: String): AuthenticatedRequestHandler {
        val builder = config.builder
        val configure = WrappedCallback(this, auth, 5)
        val send = builder.send
        // Only the configure step is replaced; send is kept, and the copy leaves this handler's
        // config unchanged: the caller gets a new handler.
        val updated = config.copy(builder = RequestBuilder(configure, send))
        return AuthenticatedRequestHandler(client, updated)
    }
}
