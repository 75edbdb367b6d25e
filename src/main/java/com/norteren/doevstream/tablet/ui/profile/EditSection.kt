package com.norteren.doevstream.tablet.ui.profile

/**
 * Which section of the profile editor is showing.
 */
internal enum class EditSection { Hub, Name, Icon, Language }
