/*
 * Models a Stremio catalog item as Gson reads it. YearAdapter turns the year, which addons send as
 * a number or as text, into one Int. Keys an addon omits keep the constructor defaults: empty
 * strings for id, type and name, and null for the rest.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/** A catalog entry (Stremio meta preview object). */
data class MetaPreview(
    @SerializedName("id") val id: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("poster") val poster: String? = null,
    @SerializedName("posterShape") val posterShape: String? = null,
    @SerializedName("background") val background: String? = null,
    @SerializedName("logo") val logo: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("releaseInfo") val releaseInfo: String? = null,
    @JsonAdapter(YearAdapter::class) @SerializedName("year") val year: Int? = null,
    @SerializedName("imdbRating") val imdbRating: String? = null,
    @SerializedName("runtime") val runtime: String? = null,
    @SerializedName("trailer") val trailer: String? = null,
    @SerializedName("genres") val genres: List<String>? = null,
    @SerializedName("cast") val cast: List<String>? = null,
    @SerializedName("director") val director: List<String>? = null,
    @SerializedName("writer") val writer: List<String>? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("awards") val awards: String? = null
)

/** A year as addons send it, a number or text ("2024", "2022-", "2008–2013" for a series): its first four digits. */
class YearAdapter : TypeAdapter<Int>() {
    /**
     * Writes the Int, or JSON null when there is none.
     */
    override fun write(out: JsonWriter, value: Int?) { out.value(value) }
    /**
     * nextString also returns JSON numbers as text, so both 2024 and "2022–2025" are accepted. The
     * first run of four digits wins, so "2008–2013" gives 2008. Text with no four-digit run, such
     * as "TBA", gives null.
     */
    override fun read(reader: JsonReader): Int? = Regex("\\d{4}").find(reader.nextString())?.value?.toInt()
}
