package com.norteren.doevstream.feature.home

import androidx.lifecycle.ViewModel
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.network.KidsBand
import unnamed.ds4

class HomeViewModel : ViewModel() {

    /** Vstup do dedupe pro Continue Watching. */
    data class CwInputs(
        val history: List<WatchHistoryEntity>,
        val profileId: String?,
        val traktConnected: Boolean,
        val watched: Map<String, Set<ds4>>,
        val hidden: Set<String>,
        val excluded: Set<String>,
    )

    /**
     * Same fields as CwInputs except that history is reduced to a list of strings. Data-class
     * equality then lets two inputs with matching signatures and other fields compare equal, even
     * if their full history entities differ.
     */
    data class CwDedupeKey(
        val historySig: List<String>,
        val profileId: String?,
        val traktConnected: Boolean,
        val watched: Map<String, Set<ds4>>,
        val hidden: Set<String>,
        val excluded: Set<String>,
    )

    /** Příznak dětského profilu a jeho věkové pásmo [band]. */
    data class KidsFilter(val isKids: Boolean, val band: KidsBand)

}
