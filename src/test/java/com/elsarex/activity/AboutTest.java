/*
 * Opens the about screen and walks its buttons: the version text, the openqq button, the web link
 * and back. The openqq button only shows a toast until a package of that chat app's name is
 * installed in Robolectric's package manager; after that it sends a view intent. UpgradActivity
 * and DataRepairActivity are then started directly, and each is driven until it reaches
 * LoginActivity.
 */
package com.elsarex.activity;

import static com.elsarex.MeDevice.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.elsarex.MeDevice;
import com.elsarex.Phone;
import com.elsarex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 关于我们 (name and version, QQ, web site); the upgrade and data-repair screens, which nothing starts, open when
 * started.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutShowsTheVersionAndOpensQqAndTheWebSiteAndTheUnusedScreensOpen() {
        Phone phone = new Phone();
        phone.start(new Intent(phone.app, AboutUsActivity.class));
        AboutUsActivity about = phone.waitFor(AboutUsActivity.class);
        assertTrue(phone.texts().toString(), phone.texts().contains("清单 V 1.0"));

        phone.click(about.findViewById(R.id.openqq));
        // With the package absent the tap only toasts, and phone.outside staying null shows that
        // no intent left the app.
        assertEquals("本机未安装QQ应用", toast());
        assertNull(phone.outside);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        // Registering the package in the shadow package manager is enough for the screen's
        // installed check to pass, so the next tap hands a view intent outside the app.
        shadowOf(phone.app.getPackageManager()).installPackage(qq);
        phone.click(about.findViewById(R.id.openqq));
        assertEquals(Intent.ACTION_VIEW, phone.outside.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1", phone.outside.getDataString());
        phone.click(about.findViewById(R.id.openurl));
        assertEquals(Intent.ACTION_VIEW, phone.outside.getAction());
        assertEquals("http://www.app.example", phone.outside.getDataString());
        // The left_l back button finishes the about screen.
        phone.click(about.findViewById(R.id.left_l));
        assertTrue(about.isFinishing());

        phone.start(new Intent(phone.app, UpgradActivity.class));
        // The upgrade screen's buy button leads to login.
        phone.click(phone.waitFor(UpgradActivity.class).findViewById(R.id.buy_button));
        phone.waitFor(LoginActivity.class);

        phone.start(new Intent(phone.app, DataRepairActivity.class));
        DataRepairActivity repair = phone.waitFor(DataRepairActivity.class);
        // The loading indicator is visible as soon as the repair screen opens, and its back button
        // leads to LoginActivity.
        assertEquals(View.VISIBLE, repair.findViewById(R.id.indicatorview1).getVisibility());
        phone.click(repair.findViewById(R.id.left_l));
        phone.waitFor(LoginActivity.class);
    }
}
