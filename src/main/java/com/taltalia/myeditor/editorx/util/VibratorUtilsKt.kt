/*
 * Fires a one-shot vibration, using VibrationEffect on API 26 and above and the plain millisecond
 * call below that. Any failure is ignored, and vibrateTap is a 40 ms pulse at default strength.
 */
@file:JvmName("VibratorUtilsKt")

package com.taltalia.myeditor.editorx.util

import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * 震动
 */
fun vibrate(context: Context, milliseconds:Long, amplitude:Int = -1){
    // Every exception is swallowed, so a failed vibration never reaches the caller.
    try{
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // The default amplitude of -1 matches VibrationEffect.DEFAULT_AMPLITUDE.
            vibrator?.vibrate(VibrationEffect.createOneShot(milliseconds,amplitude),null as AudioAttributes?)
        }else{
            vibrator?.vibrate(milliseconds)
        }
    }catch(e:Exception){
    }
}

fun vibrateTap(context: Context){
    vibrate(context, 40)
}
