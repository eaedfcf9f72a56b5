/*
 * Official notices, one page (from 1) at a time; reading a page marks it read.
 */
package com.galmeto.base.service.official

import com.galmeto.base.service.req

class OfficialReposity {
    fun markOfficialMessageRead(uid: Int, page: Int) = req { it.officials(uid, page) }
}
