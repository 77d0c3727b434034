package com.mob;

import android.app.Application;

/**
 * Stand-in for MobSDK's MobApplication (the parent of AppApplication). The real one sets up
 * MobSDK/ShareSDK; sharing here goes through Android's own share sheet, so this is a plain
 * Application.
 */
public class MobApplication extends Application {
}
