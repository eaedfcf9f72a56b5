/* Stand-in for the kding spider's SpiderDoc: the text of a fetched page. */
package com.kding.spider

class SpiderDoc(val text: String)
