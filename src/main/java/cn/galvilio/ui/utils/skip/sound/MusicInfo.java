package cn.galvilio.ui.utils.skip.sound;

import java.io.Serializable;

/**
 * One background track, named by its asset file (e.g. "125 BPM Dynamic music.mp3"); its number is
 * the leading figure of the name. enabled tells a music track (true) from a metronome one.
 */
public class MusicInfo implements Serializable {
    private String musicName;
    private boolean enabled;
    private boolean selected;
    private boolean playing;

    public MusicInfo(String musicName) {
        this.musicName = musicName;
    }

    public MusicInfo(String musicName, boolean enabled) {
        this.musicName = musicName;
        this.enabled = enabled;
    }

    public String getMusicName() {
        return musicName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * The digits the name starts with, 0 when it starts with none.
     */
    public int getNumber() {
        int number = 0;
        if (musicName != null) {
            for (int i = 0; i < musicName.length() && Character.isDigit(musicName.charAt(i)) && number < 100000; i++) {
                number = number * 10 + (musicName.charAt(i) - '0');
            }
        }
        return number;
    }
}
