package com.norteren.doevstream.core.ui.tour

/** The kind of device a guided tour is shown on. */
enum class TourDevice { PHONE, TABLET, TV }
