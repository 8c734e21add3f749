/*
 * Holds the current display mode as an int in a lazily created shared instance. It also keeps the
 * mode in force before the last real change and an on/off flag. Static setters write this state,
 * and static predicates classify the current mode by fixed sets of values. Both modes start at 3
 * and the flag starts false.
 */
package jp.quavirel.stationtv.airtuner.app;

public class DisplayModeState {
    private static DisplayModeState instance = null;
    private int currentMode = 3;
    private int previousMode = 3;
    private boolean enabled = false;

    public static int getCurrentMode() {
        return getInstance().readCurrentMode();
    }

    public static void setMode(int m) {
        getInstance().updateMode(m);
    }

    public static void setEnabled(boolean enabled) {
        getInstance().enabled = enabled;
    }

    public static int getPreviousMode() {
        return getInstance().readPreviousMode();
    }

    /**
     * previousMode changes only on a real change. From 3, setMode(50) gives previous 3 and current
     * 50; a second setMode(50) keeps previous at 3.
     */
    private void updateMode(int m) {
        if (this.currentMode != m) {
            this.previousMode = this.currentMode;
        }
        this.currentMode = m;
    }

    /**
     * The initial mode 3, like any value not listed, gives false.
     */
    public static boolean isSpecialMode() {
        boolean ret = false;
        switch (getInstance().readCurrentMode()) {
            case 50:
            case 51:
            case 52:
            case 54:
            case 60:
            case 61:
            case 66:
            case 67:
                ret = true;
                break;
        }
        return ret;
    }

    public static boolean isMode50() {
        boolean ret = false;
        switch (getInstance().readCurrentMode()) {
            case 50:
                ret = true;
                break;
        }
        return ret;
    }

    public static boolean isMode51() {
        boolean ret = false;
        switch (getInstance().readCurrentMode()) {
            case 51:
                ret = true;
                break;
        }
        return ret;
    }

    public static boolean isMode54() {
        boolean ret = false;
        switch (getInstance().readCurrentMode()) {
            case 54:
                ret = true;
                break;
        }
        return ret;
    }

    public static boolean isMode52() {
        boolean ret = false;
        switch (getInstance().readCurrentMode()) {
            case 52:
                ret = true;
                break;
        }
        return ret;
    }

    /**
     * Subset of isSpecialMode: 50, 51, 60 and 61.
     */
    public static boolean isModeGroupA() {
        boolean ret = false;
        switch (getInstance().readCurrentMode()) {
            case 50:
            case 51:
            case 60:
            case 61:
                ret = true;
                break;
        }
        return ret;
    }

    /**
     * Not the negation of isSpecialMode. For 50, 51 and 54 both return true, and 3 gives true here
     * but false there.
     */
    public static boolean isNotSpecialMode() {
        boolean ret = true;
        switch (getInstance().readCurrentMode()) {
            case 52:
            case 60:
            case 61:
            case 66:
            case 67:
                ret = false;
                break;
        }
        return ret;
    }

    /**
     * Checks the same values as isPlayable (50, 51 and 54), so the two always agree.
     */
    public static boolean isSeekable() {
        boolean ret = false;
        switch (getInstance().readCurrentMode()) {
            case 50:
            case 51:
            case 54:
                ret = true;
                break;
        }
        return ret;
    }

    public static boolean isPlayable() {
        boolean ret = false;
        switch (getInstance().readCurrentMode()) {
            case 50:
            case 51:
            case 54:
                ret = true;
                break;
        }
        return ret;
    }

    public static boolean isEnabled() {
        return getInstance().enabled;
    }

    /**
     * Created on first use and never replaced, so every static method shares the one instance and
     * its state.
     */
    private static DisplayModeState getInstance() {
        if (instance == null) {
            instance = new DisplayModeState();
        }
        return instance;
    }

    private int readCurrentMode() {
        return this.currentMode;
    }

    private int readPreviousMode() {
        return this.previousMode;
    }
}
