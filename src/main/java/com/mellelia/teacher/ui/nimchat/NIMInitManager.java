package com.mellelia.teacher.ui.nimchat;

/** Main-process IM set-up after the SDK and the UI kit are initialised. */
public class NIMInitManager {

    private static final NIMInitManager instance = new NIMInitManager();

    private boolean registered;

    public static NIMInitManager getInstance() {
        return instance;
    }

    /** The app registers no global IM observers of its own; this only records the state. */
    public void init(boolean register) {
        registered = register;
    }
}
