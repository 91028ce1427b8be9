package me.jessyan.autosize;

/**
 * Stand-in for AndroidAutoSize's AutoSizeConfig (a screen-adaptation library no registry serves).
 * It keeps the private font scale the app sets; 0 means text follows the system font size.
 */
public class AutoSizeConfig {

    private static AutoSizeConfig instance;
    private float privateFontScale;

    public static AutoSizeConfig getInstance() {
        if (instance == null) {
            instance = new AutoSizeConfig();
        }
        return instance;
    }

    public AutoSizeConfig setPrivateFontScale(float privateFontScale) {
        this.privateFontScale = privateFontScale;
        return this;
    }
}
