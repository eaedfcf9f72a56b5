/*
 * PK ranking of a period: "daily" or "yesterday".
 */
package com.galmeto.base.service.rank

import com.galmeto.base.service.req

class RankReposity {
    fun getPkRankList(type: String) = req { it.pkRank(type) }
}
