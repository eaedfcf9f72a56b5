package com.galmeto.module.chat.event

/** EventBus event: the peer's answer to a guild invite, 0 = accepted, other = rejected. */
class EventInvite(val type: Int)
