/*
 * Lists the audio assets of two bundled folders sorted by number, keeps selected and playing flags
 * on those lists, and plays one chosen file on a looping SoundPlayer. A lazily created singleton
 * holds the application context that both asset listing and playback use. Each play call releases
 * any earlier player first, so the manager holds at most one at a time. resetMusicIfNeeded returns
 * the stored voice setting with the default file name when its name is empty or found in neither
 * folder.
 */
package cn.galvilio.ui.utils.skip.sound;

import android.content.Context;
import android.text.TextUtils;

import app.log.LogManager;
import app.skip2.SkipSettingsRepository;

import cn.galvilio.ICAFApplication;
import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicManager {

    public static MusicManager instance;

    /**
     * Creates the instance on first use and gives it the application context; later calls return
     * the same object and leave the context as it is.
     */
    public static MusicManager getInstance() {
        if (instance == null) {
            instance = new MusicManager();
            instance.context = ICAFApplication.getAppContext();
        }
        return instance;
    }


    public Context context;
    public SoundPlayer player;


    public final String getTag() {
        return "VOICE";
    }

    /**
     * Sorts in place in ascending number order; Collections.sort is stable, so items with equal
     * numbers keep the order the asset listing gave them.
     */
    public final void sortItems(List<MusicInfo> items) {
        Collections.sort(items, (lhs, rhs) -> {
            return compareItems(lhs, rhs);
        });
    }

    /**
     * Three-way comparison of the numbers, e.g. 3 against 7 gives -1, 7 against 3 gives 1, equal
     * numbers give 0.
     */
    public static int compareItems(MusicInfo lhs, MusicInfo rhs) {
        return lhs.getNumber() > rhs.getNumber() ? 1 : (lhs.getNumber() < rhs.getNumber() ? -1 : 0);
    }

    /**
     * Returns an empty list when the folder has no entries or listing it throws IOException, which
     * is swallowed; each item is built from the bare file name, not the full path.
     */
    public final List<MusicInfo> loadMusicFiles(String path) {
        List<MusicInfo> items = new ArrayList<MusicInfo>();

        try {
            String[] assets = context.getAssets().list(path);

            if (assets != null && assets.length > 0) {
                for (String asset : assets) {
                    items.add(new MusicInfo(asset));
                }
                sortItems(items);
            }
        } catch (IOException e) {

        }

        return items;
    }

    public List<MusicInfo> getMetronomeFiles() {
        return loadMusicFiles("music/metronome/");
    }

    public List<MusicInfo> getMusicFiles() {
        return loadMusicFiles("music/music/");
    }

    /**
     * Returns the first selected item's name, or an empty string when the list is null or nothing
     * is selected.
     */
    public String getSelectedName(List<MusicInfo> list) {
        if (list != null)

            for (MusicInfo item : list) {
                if (item.isSelected())
                    return item.getMusicName();
            }
        return "";
    }

    /**
     * A null or empty name never matches; the list itself must not be null.
     */
    public final boolean containsName(String name, List<MusicInfo> list) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (MusicInfo item : list) {
            if (name.equals(item.getMusicName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears only the playing flag of every item; selection flags stay as they are.
     */
    public final void deselectAll(List<MusicInfo> list) {
        if (list != null)
            for (MusicInfo item : list) {
                item.setPlaying(false);
            }
    }


    /**
     * An empty name returns before touching the list, so earlier selections survive; otherwise the
     * matching item becomes selected and every other item is deselected.
     */
    public final void selectInList(String name, List<MusicInfo> list) {
        if (TextUtils.isEmpty(name)) return;

        if (list != null)
            for (MusicInfo item : list) {
                item.setSelected(name.equals(item.getMusicName()));
            }
    }

    /**
     * The same name goes to both lists, so a name found in just one leaves the other with nothing
     * selected, e.g. a music file name deselects every metronome item.
     */
    public void selectByName(String name, List<MusicInfo> music_list,
                             List<MusicInfo> metronome_list) {
        selectInList(name, music_list);
        selectInList(name, metronome_list);
    }



    public void clearSelections(List<MusicInfo> musicList, List<MusicInfo> metronomeList) {
        deselectAll(musicList);
        deselectAll(metronomeList);
    }

    public void play(boolean musicFlag, String playingName) {
        stop();

        player = new SoundPlayer(context);
        String strTotalFilePath = "file:///android_asset/" + (musicFlag ? "music/music/" : "music/metronome/") + playingName;

        LogManager.error(getTag(), "ICAFMusicManger", "play strTotalFilePath:" + strTotalFilePath);
        try {
            player.setSourceWithRepeat(strTotalFilePath, true);
            player.play();
        } catch (Exception e) {
            LogManager.error(getTag(), "ICAFMusicManger", "play() exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    public void stop() {
        LogManager.error(getTag(), "ICAFMusicManger", "stop() ");

        if (player == null) return;

        player.release();
        player = null;
    }


    //设置默认音乐
    public ICAFVoiceBCSettingParams resetMusicIfNeeded() {
        // Four outcomes: an empty name is replaced by the default and returned; the default name
        // itself returns null without checking the assets; a name found in neither folder is
        // replaced and returned; any other name returns null. The new name is only set on the
        // returned object here.
        ICAFVoiceBCSettingParams settings = SkipSettingsRepository.getVoiceSetting();

        if (TextUtils.isEmpty(settings.getMusicFileName())) {
            LogManager.error(getTag(), "ICAFMusicManger", "resetMusicIfNoHad() music file is null");
            settings.setMusicFileName("125 BPM Dynamic music.mp3");
            return settings;
        } else if ("125 BPM Dynamic music.mp3".equals(settings.getMusicFileName())) {
            LogManager.error(getTag(), "ICAFMusicManger", "resetMusicIfNoHad() music file is default");
            return null;
        } else if (!containsName(settings.getMusicFileName(), getMusicFiles())
                && !containsName(settings.getMusicFileName(), getMetronomeFiles())) {
            LogManager.error(getTag(), "ICAFMusicManger", "resetMusicIfNoHad() music file selected old need reset");
            settings.setMusicFileName("125 BPM Dynamic music.mp3");
            return settings;
        }

        return null;
    }
}
