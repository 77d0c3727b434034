/*
 * Initializes the MobApplication base and then the xUtils framework with this application as
 * context.
 */
package com.elsarex;

import com.mob.MobApplication;

import org.xutils.x;

public class AppApplication extends MobApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);

    }

}
