package com.norteren.doevstream.tablet.ui.components

/** Steps of the kids PIN setup dialog. */
internal enum class PinSetupStep { CHOICE, SET_ENTER, SET_CONFIRM, REMOVE_CONFIRM }
