package com.dorravik.newvideotwo;

/** NewDTVApp as Android runs it: a device never calls onTerminate, which Robolectric calls after each test. */
public class TestApp extends NewDTVApp {
    /**
     * Empty, so NewDTVApp's own onTerminate does not run between tests.
     */
    @Override
    public void onTerminate() {
    }
}
