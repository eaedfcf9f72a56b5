/*
 * Declares the player contract: read-only state queries, volume control, transport calls and
 * listener registration. A source is given with setUp, then prepare and start drive playback, and
 * release ends the session. State is exposed both as boolean checks and as the raw code from
 * getPlayState, so the two views must agree. Listeners added through setStatusListener receive
 * state changes and events.
 */
package com.fenrinor.player

import android.net.Uri

interface IPlayer {

    /**
     * In AbsPlayerEngine this is the config last passed to applyConfig, or a default PlayerConfig
     * before any call.
     */
    val playerConfig: PlayerConfig

    /**
     * The source as passed to setUp, before any proxy rewriting; it stays null until setUp is
     * called.
     */
    val uri: Uri?

    /**
     * 是否处于错误状态
     *
     * @return 是否处于错误状态
     */
    val isError: Boolean

    /**
     * 是否处于空闲状态。此状态时无需调用[release]
     *
     * @return 是否处于空闲状态
     */
    val isIdle: Boolean

    /**
     * 是否处于初始化状态
     *
     * @return 是否处于初始化状态
     */
    val isInitialized: Boolean

    /**
     * 是否正在缓冲
     *
     * @return 是否正在缓冲
     */
    val isBuffering: Boolean

    /**
     * 是否正在Loading
     * 包括缓冲中
     *
     * @return 是否正在Loading
     */
    val isLoading: Boolean

    /**
     * 获取最大音量
     * @return 音量
     */
    val maxVolume: Int

    /**
     * 设置播放器音量
     *
     * @param volume 音量
     */
    fun setVolume(volume: Int)
    /**
     * 获取当前播放器音量
     * @return 音量
     */
    val volume: Int

    /**
     * 是否已准备好播放。
     * 可调用[start]开始播放
     *
     * @return 是否已准备好播放
     */
    val isPrepared: Boolean

    /**
     * 是否正在播放
     *
     * @return 是否正在播放
     */
    val isPlaying: Boolean

    /**
     * 是否处于暂停状态
     *
     * @return 是否处于暂停状态
     */
    val isPaused: Boolean

    /**
     * 获取当前播放进度（毫秒）
     *
     * @return 当前播放进度（毫秒）
     */
    val currentPosition: Long

    /**
     * 获取当前缓冲进度（百分比）。0~100
     *
     * @return 当前缓冲进度
     */
    val bufferPercentage: Int

    /**
     * 是否已播放完成
     *
     * @return 是否已播放完成
     */
    val isCompleted: Boolean

    /**
     * 是否已进入停止状态
     *
     * @return 是否已进入停止状态
     */
    val isStopped: Boolean

    /**
     * 获取视频时长（毫秒）
     *
     * @return 视频时长（毫秒）。
     */
    val duration: Long

    /**
     * 是否正在准备播放中
     *
     * @return 是否正在准备播放中
     */
    val isPreparing: Boolean

    /**
     * 获取播放器实时状态
     * @return 播放器实时状态 eg：播放中，暂停，失败，。。。。
     */
    fun getPlayState(): Int

    /**
     * 设置播放视频源
     * [uri]视频源
     * [headers]请求视频的headers  可包含cookie
     * [looping]重复播放
     */
    fun setUp(uri: Uri, headers: Map<String, String>?=null, looping: Boolean=false)

    /**
     * 开始播放
     */
    fun start()

    //准备播放
    fun prepare()

    /**
     * 暂停播放
     */
    fun pause()

    /**
     * 停止播放
     */
    fun stop()

    /**
     * 跳到指定位置
     *
     * @param pos 指定位置（毫秒）
     */
    fun seekTo(pos: Int)


    /**
     * 释放播放器
     */
    fun release()

    /**
     * 应用播放器配置
     */
    fun applyConfig(playerConfig: PlayerConfig)

    /**设置状态回调
     * [flag]为true时添加，为false时移除
     */
    fun setStatusListener(listener: PlayerStatusListener, flag: Boolean)


}
