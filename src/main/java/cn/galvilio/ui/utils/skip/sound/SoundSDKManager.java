package cn.galvilio.ui.utils.skip.sound;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.core.FileUtils;
import app.log.LogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Voice coach of the skip rope. Announcements are put together from short clips unpacked into the
 * sound folder, laid out as {language}/{male|female}/{clip}.mp3 (language "en" when the app's
 * language has no folder): n0..n19, n20..n90 by tens, hundred, thousand, jumps, seconds, minutes,
 * remaining, start, go, end, full_marks, no_full_marks. Clips play one after the other; a missing
 * clip is left out.
 */
public class SoundSDKManager {

    public static SoundSDKManager instance;

    public Context context;
    public int voiceType;
    public String language;
    public SoundPlayer player;
    public final List<String> queue = new ArrayList<>();
    public String playingPath;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each call sets the voice and language of the one instance, so it follows the latest
     * settings.
     */
    public static SoundSDKManager getInstance(Context context, int voiceType, String language) {
        if (instance == null) {
            instance = new SoundSDKManager();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        instance.voiceType = voiceType;
        instance.language = language;
        return instance;
    }

    public static String getSoundDefaultFolderPath() {
        return FileUtils.getFilesDirPath() + "sound" + File.separator + "voice";
    }

    public final String getTag() {
        return "VOICE";
    }

    public final File getVoiceFolder() {
        File base = new File(getSoundDefaultFolderPath());
        File lang = new File(base, language == null ? "en" : language);
        if (!lang.isDirectory()) {
            lang = new File(base, "en");
        }
        return new File(lang, voiceType == 1 ? "female" : "male");
    }

    public void playSoundStart() {
        List<String> clips = new ArrayList<>();
        clips.add("start");
        playClips(clips);
    }

    /**
     * Timing: jumps so far and the time left; count: jumps so far and the jumps left; free: jumps
     * and time so far.
     */
    public void playSoundMiddle(int mode, int count, int time, int remainCount, int remainTime) {
        List<String> clips = new ArrayList<>();
        addNumber(clips, count);
        clips.add("jumps");
        if (mode == 1) {
            clips.add("remaining");
            addDuration(clips, remainTime);
        } else if (mode == 2) {
            clips.add("remaining");
            addNumber(clips, remainCount);
            clips.add("jumps");
        } else {
            addDuration(clips, time);
        }
        playClips(clips);
    }

    public void playEnd(int mode, int count, int time, int remainCount, int remainTime) {
        playClips(endClips(count, time));
    }

    public void playFullMarks(int mode, int count, int time, int remainCount, int remainTime) {
        List<String> clips = endClips(count, time);
        clips.add("full_marks");
        playClips(clips);
    }

    public void playNoFullMarks(int mode, int count, int time, int remainCount, int remainTime) {
        List<String> clips = endClips(count, time);
        clips.add("no_full_marks");
        playClips(clips);
    }

    /**
     * One step of the countdown before a session: the number, or "go" at 0. A number above the
     * countdown length is not said.
     */
    public void playCountNumber(int countdown, int number) {
        if (number > countdown || number < 0) {
            return;
        }
        List<String> clips = new ArrayList<>();
        if (number == 0) {
            clips.add("go");
        } else {
            addNumber(clips, number);
        }
        playClips(clips);
    }

    public final List<String> endClips(int count, int time) {
        List<String> clips = new ArrayList<>();
        clips.add("end");
        addNumber(clips, count);
        clips.add("jumps");
        addDuration(clips, time);
        return clips;
    }

    /**
     * English number words by clip: 125 is n1 hundred n20 n5, 2000 is n2 thousand.
     */
    public static void addNumber(List<String> clips, int number) {
        if (number < 0) {
            number = 0;
        }
        if (number >= 1000) {
            addNumber(clips, number / 1000);
            clips.add("thousand");
            number %= 1000;
            if (number == 0) {
                return;
            }
        }
        if (number >= 100) {
            addNumber(clips, number / 100);
            clips.add("hundred");
            number %= 100;
            if (number == 0) {
                return;
            }
        }
        if (number >= 20) {
            clips.add("n" + (number / 10 * 10));
            number %= 10;
            if (number == 0) {
                return;
            }
        }
        clips.add("n" + number);
    }

    public static void addDuration(List<String> clips, int seconds) {
        int min = Math.max(seconds, 0) / 60;
        int sec = Math.max(seconds, 0) % 60;
        if (min > 0) {
            addNumber(clips, min);
            clips.add("minutes");
        }
        if (sec > 0 || min == 0) {
            addNumber(clips, sec);
            clips.add("seconds");
        }
    }

    /**
     * Stops what is playing and plays the clips in order.
     */
    public final void playClips(List<String> clips) {
        stopPlay();
        File folder = getVoiceFolder();
        for (String clip : clips) {
            File file = new File(folder, clip + ".mp3");
            if (file.isFile()) {
                queue.add(file.getAbsolutePath());
            } else {
                LogManager.error(getTag(), "SoundSDKManager", "missing clip " + file.getAbsolutePath());
            }
        }
        playNext();
    }

    public final void playNext() {
        releasePlayer();
        if (queue.isEmpty() || context == null) {
            playingPath = null;
            return;
        }
        playingPath = queue.remove(0);
        player = new SoundPlayer(context);
        player.setCompletionListener(() -> handler.post(this::playNext));
        player.setUri(Uri.fromFile(new File(playingPath)).toString());
        player.play();
    }

    public void stopPlay() {
        handler.removeCallbacksAndMessages(null);
        queue.clear();
        playingPath = null;
        releasePlayer();
    }

    public final void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void destroy() {
        stopPlay();
        instance = null;
    }
}
