/*
 * Keeps, in order, only My List entries whose id the rating repository reports kid-safe for the
 * band, making one repository check per entry; an empty list yields an empty list.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.database.entity.MyListEntity
import com.norteren.doevstream.core.network.KidsBand

internal class MyListKidsFilter(private val viewModel: HomeViewModel) {

suspend fun invoke(list: List<MyListEntity>,
    band: KidsBand
): List<MyListEntity> {
        val viewModel = viewModel
        return list.filter { item ->
            viewModel.contentRatingRepository.isKidSafe(item.id, band)
        }
    }
}
