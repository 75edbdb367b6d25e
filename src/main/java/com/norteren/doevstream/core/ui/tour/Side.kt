package com.norteren.doevstream.core.ui.tour

/** Which side of its target a tour card sits on — [CENTER] means the card is screen-centred. */
enum class Side { BELOW, ABOVE, RIGHT, LEFT, CENTER }
