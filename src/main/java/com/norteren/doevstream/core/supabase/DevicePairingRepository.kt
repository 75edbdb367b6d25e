/*
 * Creates and resolves TV device pairings against a Supabase backend. A TV calls createPairing to
 * insert a device_pairings row holding a random 16-character token and, when possible, a short
 * user code. It then calls pollPairing, which runs the claim_pairing RPC and decodes any returned
 * session. The approving device calls requestTvSession or requestTvSessionByCode, which invoke the
 * pair-device edge function and report non-2xx responses as failures. Companion helpers generate,
 * format and normalize the eight-character user codes.
 */
package com.norteren.doevstream.core.supabase

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.functions.functions
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import io.ktor.http.isSuccess
import java.security.SecureRandom
import java.util.Random
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class DevicePairingRepository(
    private val supabase: SupabaseClient,
) {
    /**
     * Unknown keys in the RPC response are ignored, so extra returned fields don't make
     * PairedSessionData decoding fail.
     */
    private val json =
        Json {
            ignoreUnknownKeys = true
        }

    suspend fun createPairing(deviceName: String): PairingHandle {
        // The name is trimmed and capped at 80 characters, and blank input becomes "Android TV".
        val name = deviceName.trim().take(80).ifBlank { "Android TV" }
        // Each attempt draws a fresh token and code. If all three attempts fail with a
        // duplicate-key error, the loop ends and the token-only path below runs.
        repeat(3) {
            val pairingToken = generateToken()
            val userCode = generateUserCode()
            val result =
                runCatching {
                    supabase.from("device_pairings").insert(
                        DevicePairingCodeInsert(
                            token = pairingToken,
                            userCode = userCode,
                            deviceName = name,
                        ),
                    )
                }
            if (result.isSuccess) return PairingHandle(pairingToken, userCode)
            // A missing message becomes an empty string, which matches neither check and so leads
            // straight to the token-only fallback.
            val message = result.exceptionOrNull()?.message ?: ""
            // Only a unique-key collision is retried; any other failure falls back to a token-only pairing.
            if (!message.contains("23505") && !message.contains("duplicate key", ignoreCase = true)) {
                // This fallback insert is not inside runCatching, so its failure propagates to the
                // caller. A null user code tells the caller that only the token is usable.
                return PairingHandle(createPairing(), null)
            }
        }
        return PairingHandle(createPairing(), null)
    }

    /**
     * Inserts a row holding only the token. Exceptions from the insert propagate.
     */
    suspend fun createPairing(): String {
        val pairingToken = generateToken()
        supabase.from("device_pairings").insert(
            DevicePairingInsert(token = pairingToken),
        )
        return pairingToken
    }

    /**
     * Returns null when the RPC throws, when the body is blank or the literal null, or when
     * decoding fails, so callers can't tell these cases apart.
     */
    suspend fun pollPairing(token: String): PairedSessionData? {
        val response =
            runCatching {
                supabase.postgrest.rpc(
                    function = "claim_pairing",
                    parameters = buildJsonObject { put("p_token", token) },
                )
            }.getOrNull() ?: return null

        val raw = response.data
        if (raw.isBlank() || raw.trim() == "null") return null

        return runCatching {
            json.decodeFromString(PairedSessionData.serializer(), raw)
        }.getOrNull()
    }

    /**
     * Transport exceptions and a non-2xx status both come back as Result.failure rather than being
     * thrown.
     */
    suspend fun requestTvSession(pairingToken: String): Result<Unit> = runCatching {
        val response = supabase.functions.invoke(
            function = "pair-device",
            body = PairDeviceRequest(pairingToken = pairingToken),
        )
        if (!response.status.isSuccess()) {
            error("pair-device failed: HTTP ${response.status.value}")
        }
    }

    /**
     * Approve a pairing by the short user code shown on the TV instead of
     * the pairing token.
     */
    suspend fun requestTvSessionByCode(userCode: String): Result<Unit> = runCatching {
        val response = supabase.functions.invoke(
            function = "pair-device",
            body = PairDeviceCodeRequest(userCode = userCode, step = "approve"),
        )
        if (!response.status.isSuccess()) {
            error("pair-device failed: HTTP ${response.status.value}")
        }
    }

    /**
     * Builds 16 characters from a 36-symbol alphabet, using a new SecureRandom on each call.
     */
    private fun generateToken(): String {
        val alphabet = ('A'..'Z') + ('0'..'9')
        val random = SecureRandom()
        return (1..16).map { alphabet[random.nextInt(alphabet.size)] }.joinToString("")
    }

    companion object {
        const val CODE_LENGTH = 8

        /**
         * Uppercase alphanumeric, excluding visually ambiguous
         * characters (0/O, 1/I/L).
         */
        const val CODE_ALPHABET = "ABCDEFGHJKMNPQRSTUVWXYZ23456789"

        /**
         * Random 8-char code drawn from [CODE_ALPHABET]; uses SecureRandom
         * unless another [Random] is passed.
         */
        fun generateUserCode(rnd: Random = SecureRandom()): String =
            (1..CODE_LENGTH).map {
                CODE_ALPHABET[rnd.nextInt(CODE_ALPHABET.length)]
            }.joinToString("")

        /** Inserts a hyphen at the halfway point for display: "ABCD-EF23". */
        fun formatUserCode(code: String): String {
            // Input of any other length, such as an already hyphenated code, is returned
            // unchanged.
            if (code.length != CODE_LENGTH) return code
            return "${code.substring(0, CODE_LENGTH / 2)}-${code.substring(CODE_LENGTH / 2)}"
        }

        /**
         * Strips hyphens/spaces and uppercases. Returns null if invalid.
         */
        fun normalizeUserCode(raw: String): String? {
            // For example, " abcd-ef23 " becomes "ABCDEF23" and is accepted, while "ABCDEF20" is
            // rejected by the alphabet check because 0 is excluded.
            val cleaned = raw.uppercase().filterNot { it == '-' || it.isWhitespace() }
            if (cleaned.length != CODE_LENGTH) return null
            return if (cleaned.all { it in CODE_ALPHABET }) cleaned else null
        }

        /**
         * Returns the preview pairing page when debug is true, otherwise the production one.
         */
        fun pairUrl(debug: Boolean): String =
            if (debug) "https://app-preview.example/pair" else "https://streaming.example/pair"
    }
}
