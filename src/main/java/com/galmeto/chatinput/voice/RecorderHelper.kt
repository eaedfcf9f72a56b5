/*
 * Records one voice message at a time into the cache folder; duration is in whole seconds.
 */
package com.galmeto.chatinput.voice

import android.media.MediaRecorder
import android.os.SystemClock
import com.pince.ut.AppCache
import java.io.File

class RecorderHelper {
    var isRecording = false
        private set
    var filePath = ""
        private set
    var duration = 0
        private set
    private var recorder: MediaRecorder? = null
    private var startTime = 0L

    fun start() {
        filePath = File(AppCache.getContext().cacheDir, "voice_${System.currentTimeMillis()}.amr").path
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
            setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            setOutputFile(filePath)
            prepare()
            start()
        }
        startTime = SystemClock.elapsedRealtime()
        isRecording = true
    }

    fun stop() {
        duration = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()
        try {
            recorder?.stop()
        } catch (e: RuntimeException) {
            // stopped before any audio was written: nothing to send
            duration = 0
        }
        recorder?.release()
        recorder = null
        isRecording = false
    }
}
