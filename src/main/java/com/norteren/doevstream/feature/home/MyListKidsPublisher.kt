/*
 * Passes the My List repository's entries to publishKidsFiltered, with MyListKidsFilter as the
 * filter and storeMyList as the step that writes the result to _myList.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.database.entity.MyListEntity

internal class MyListKidsPublisher(private val viewModel: HomeViewModel) {

    suspend fun publish() {
        val viewModel = viewModel
        viewModel.publishKidsFiltered(
            viewModel.myListRepository.getAll(),
            ::storeMyList,
            MyListKidsFilter(viewModel)::invoke
        )
    }

    private fun storeMyList(list: List<MyListEntity>) {
        viewModel._myList.value = list
    }
}
