/*
 * Recommendation filter: users hidden from this user's cards.
 */
package com.galmeto.base.service.recommend

import com.galmeto.base.service.req

class RecommendReposity {
    /** action: "add" or "cancel". */
    fun optionBlackList(userId: Int, targetId: Int, action: String) = req { it.block(userId, targetId, action) }
}
