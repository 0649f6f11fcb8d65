/*
 * Shared string keys for live-stream actions: watch, like, attention, share, commit, enter good
 * and buy.
 */
@file:JvmName("AnchorGiftPopupKt")

package com.torsaria.cmyx.livemarketing.popup

const val WATCH = "watch"

const val LIKE_LIVE = "like_live"

const val ATTENTION_LIVE = "attention_live"

const val SHARE_LIVE = "share_live"

const val COMMIT_LIVE = "commit_live"

const val ENTER_GOOD = "enter_good"

const val BUY = "buy"
