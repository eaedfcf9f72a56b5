package com.example.qiyu.comp_cardswipe.util

import java.util.Date

class DataUtilKotlin {
    companion object {
        fun currentDate(): Date = Date()

        // The comparison rule is the caller's.
        fun compareDate(first: Date, second: Date, compare: (Date, Date) -> Int): Int = compare(first, second)
    }
}
