package com.galmeto.base.env

/** Process-wide switches and the pair-count state of the match page. */
object ConstantCacha {
    /** Voice live on: the main screen keeps its live tab. */
    @JvmField var isSvoice = false
    /** Which gift socket the main screen opens: 1 or 2. */
    @JvmField var GIFT_TYPE = 0
    /** Pairing is charged, from the config reply. */
    @JvmField var isXBCharge = false
    @JvmField var isReCharge = false
    // -1 until the day's limit is known
    @JvmField var theRemainPairCount = -1
    @JvmField var theMaxPair_Count = -1
    /** The user a member purchase or member message is for. */
    @JvmField var buyVipPeopleId = ""
    @JvmField var buyVipPeopleName = ""
}
