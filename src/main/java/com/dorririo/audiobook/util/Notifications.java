/*
 * Builds the notifications for song downloads and for the audio player. The three download
 * builders post to the audio_download channel: an ongoing one with a progress bar while the file
 * transfers, then a dismissible high-priority one for success or failure. The player notification
 * uses the audio_player channel and opens AudioPlayerActivity when tapped. It carries one action
 * that sends pause or play to AudioPlayerService, depending on the current state.
 */
package com.dorririo.audiobook.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.service.AudioPlayerService;
import com.dorririo.audiobook.ui.audioplayer.AudioPlayerActivity;

public class Notifications {
    public static Notification downloadProgressNotification(Context context,
                                                      int progress,
                                                      Song song) {
        String songTitle = song.title;
        String description = context.getString(R.string.msg_downloading);
        // On Android 8.0 and later the channel id must match a channel registered with the system,
        // or the notification is not shown.
        return new NotificationCompat.Builder(context, "audio_download")
                .setSmallIcon(R.drawable.ic_download)
                .setContentTitle(songTitle)
                .setContentText(description)
                .setProgress(100, progress, false)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setVibrate(new long[] { 0L })
                .setOngoing(true)
                .build();
    }

    public static Notification downloadCompleteNotification(Context context, Song song) {
        FileUtils.getSongFile(context, song.title);
        String songTitle = song.title;
        String description = context.getString(R.string.msg_download_complete);
        return new NotificationCompat.Builder(context, "audio_download")
                .setSmallIcon(R.drawable.ic_download)
                .setContentTitle(songTitle)
                .setContentText(description)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .build();
    }

    public static Notification playerNotification(Context context, Song song, boolean playWhenReady) {
        Intent intent = AudioPlayerActivity.createIntent(context);
        // Flags of 0 mean an existing PendingIntent with the same request code and intent is
        // reused.
        PendingIntent activityPendingIntent = PendingIntent.getActivity(context, 888, intent, 0);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "audio_player")
                .setSmallIcon(R.drawable.btn_volume)
                .setContentTitle(song.title)
                .setContentText(song.album)
                .setContentIntent(activityPendingIntent).setOngoing(true);

        // While playing, the action offered is pause; while paused, it is play. The notification
        // must be rebuilt after each state change for the button to switch.
        if (playWhenReady) {
            notificationBuilder.addAction(
                    R.drawable.btn_pause_small,
                    context.getString(R.string.action_pause),
                    AudioPlayerService.getActionPendingIntent(context,
                            AudioPlayerService.ACTION_PAUSE));
        } else {
            notificationBuilder.addAction(
                    R.drawable.btn_play_small,
                    context.getString(R.string.action_play),
                    AudioPlayerService.getActionPendingIntent(context,
                            AudioPlayerService.ACTION_PLAY));
        }
        return notificationBuilder.build();
    }

    public static Notification downloadFailedNotification(Context context, Song song) {
        String songTitle = song.title;
        String description = context.getString(R.string.msg_download_fail);
        // Uses the same settings as the download-complete notification and differs only in its
        // text.
        return new NotificationCompat.Builder(context, "audio_download")
                .setSmallIcon(R.drawable.ic_download)
                .setContentTitle(songTitle)
                .setContentText(description)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .build();
    }
}
