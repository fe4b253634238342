/*
 * Queries and adjusts audio output through the system AudioManager. Two static checks need only a
 * Context: one asks whether the device has audio output hardware, the other whether sound
 * currently goes to a headset, Bluetooth or the speakerphone. An instance from create keeps one
 * AudioManager and reads or sets the music stream volume on it.
 */
package com.torsazo.fitness.notification;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import lib.common.base.util.log.Log2;

public class AudioHelper {
  private AudioManager audioManager;

  private AudioHelper(Context context) {
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static boolean hasAudioOutput(Context context) {
    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT);
  }

  /**
   * True when Bluetooth A2DP, Bluetooth SCO, a wired headset or headphones, or the speakerphone is
   * active. SCO and speakerphone are read on every version; from Android M the other two come from
   * scanning the output device list, and below M from the older AudioManager flags.
   */
  public static boolean isAudioRouted(Context context) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    boolean isBluetoothA2dpOn = false;
    boolean isWiredHeadsetOn = false;
    boolean isBluetoothScoOn = audioManager.isBluetoothScoOn();
    boolean isSpeakerphoneOn = audioManager.isSpeakerphoneOn();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      AudioDeviceInfo[] outputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
      if (outputDevices == null) {
        return false;
      }
      for (AudioDeviceInfo device : outputDevices) {
        Log2.logFormat("fit.helper.audio", "AudioDeviceInfo->type:%d", device.getType());
        if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
          isBluetoothA2dpOn = true;
        }
        if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
            || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
          isWiredHeadsetOn = true;
        }
      }
    } else {
      isBluetoothA2dpOn = audioManager.isBluetoothA2dpOn();
      isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
    }
    Log2.logFormat("fit.helper.audio",
        "isBluetoothA2dpOn:%b, isBluetoothScoOn:%b, isWiredHeadsetOn:%b, isSpeakerphoneOn:%b",
        isBluetoothA2dpOn, isBluetoothScoOn, isWiredHeadsetOn, isSpeakerphoneOn);
    return isBluetoothA2dpOn || isBluetoothScoOn || isWiredHeadsetOn || isSpeakerphoneOn;
  }

  public static AudioHelper create(Context context) {
    return new AudioHelper(context);
  }

  /**
   * Scales the stream maximum and rounds up, so any positive fraction gives at least 1: with a
   * maximum of 15, 0.5 gives ceil(7.5) = 8 and 0.01 gives 1.
   */
  public void setVolumeFraction(float fraction) {
    double volume = Math.ceil(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * fraction);
    setVolume((int) volume);
  }

  /**
   * FLAG_PLAY_SOUND makes the system play its volume-change sound.
   */
  public void setVolume(int volume) {
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
  }

  public int getVolume() {
    return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
  }
}
