package com.norteren.doevstream.feature.settings.legal

/** Which "skin" to render: phone or TV. */
enum class LegalLayout { Phone, Tv }
