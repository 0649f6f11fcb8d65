/*
 * Walks from the mine tab through the settings hub to the about screen and checks the version
 * label. It then opens the privacy policy and the user agreement and asserts which URL each
 * PrivacyPolicyActivity loads into its WebView, read through the WebView's shadow.
 */
package com.torsaria.cmyx.settting;

import static com.torsaria.cmyx.settting.Screens.logIn;
import static com.torsaria.cmyx.settting.Screens.mineTab;
import static com.torsaria.cmyx.settting.Screens.next;
import static com.torsaria.cmyx.settting.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.login.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** About us from the settings hub: the version and the privacy policy and agreement pages. */
@RunWith(ShopTestRunner.class)
public class AboutWeActivityTest {

    @Test
    public void aboutShowsTheVersionAndOpensThePolicies() throws Exception {
        logIn();
        mineTab().findViewById(R.id.settingBtn).performClick();
        next(SettingsActivity.class).findViewById(R.id.rl_about_cmyx).performClick();
        AboutWeActivity about = next(AboutWeActivity.class);
        assertEquals("当前版本号：2.5.9", text(about.getWindow().getDecorView(), R.id.versionNumber));

        // Both entries open PrivacyPolicyActivity, so only the URL loaded into the web view tells
        // the two pages apart.
        about.findViewById(R.id.rl_privacy_policy).performClick();
        PrivacyPolicyActivity privacy = next(PrivacyPolicyActivity.class);
        assertEquals("https://api.server.shop-a.example/v3/various/privacy",
                shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The second entry is tapped on the same about screen, which is still held after the first
        // page opened.
        about.findViewById(R.id.relative_user_service_agreement).performClick();
        PrivacyPolicyActivity agreement = next(PrivacyPolicyActivity.class);
        assertEquals("https://api.server.shop-a.example/api/various/yonghu",
                shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
