/*
 * Tests the SDK's web screens. One test covers the agreement page opened from the account upgrade
 * form, with its title bar, buttons and error page. The others cover the file upload chooser that
 * a page starts, including the storage permission path. chooser holds the shared set-up: it
 * registers a gallery app for image picks, loads a page, asks it for a file and opens the upload
 * screen that gets started. The two upload tests follow the granted and refused cases from there,
 * passing results between screens by hand with receiveResult.
 */
package com.elvano.sdk.gtarcade.module.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.account.Screens;
import com.elvano.sdk.gtarcade.module.web.view.WebLayout;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * The agreement address the form is expected to load. Its query already holds app_id, so any
     * later parameters are appended with "&".
     */
    private static final String PAGE = "https://user.gamesvc.example/agreement?app_id=1001";
    private Activity game;

    @Before
    public void setUp() throws Exception {
        game = Screens.game();
    }

    @Test
    public void agreementOfTheUpgradeFormHasItsTitleBarAndErrorPage() throws Exception {
        SdkManager.getInstance().accountLink(game, 1, null);
        SdkActivity form = Screens.open();
        // The agreement link depends on the register protocol config, which arrives asynchronously
        // after the form opens.
        Wait.until(() -> SdkConfig.getInstance().getRegisterProtocalConfig() != null);
        Screens.click(form, "User Services Agreement");
        SdkActivity screen = Screens.open();
        WebLayout layout = Screens.view(screen, WebLayout.class, 0);
        WebView web = layout.getWebView();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // onPageStarted is called by hand so the layout updates its title bar as if the page had
        // begun loading.
        client.onPageStarted(web, PAGE, null);
        assertTrue(Screens.shows(screen, web.getTitle()));
        View back = layout.getLeftLayout().getChildAt(0);
        View close = layout.getLeftLayout().getChildAt(1);
        View rightClose = layout.getRightLayout().getChildAt(2);
        // The back button and the right-hand close button are both square.
        assertEquals(back.getLayoutParams().width, back.getLayoutParams().height);
        assertEquals(rightClose.getLayoutParams().width, rightClose.getLayoutParams().height);
        // On a page without extend_params, back is hidden and close is shown.
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());

        // a page's own title-bar buttons: Base64 JSON in extend_params
        String title = "{\"leftButton\":{\"style\":1}}";
        String terms = PAGE + "&extend_params=" + URLEncoder.encode(
                Base64.encodeToString(title.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "UTF-8");
        client.onPageStarted(web, terms, null);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.GONE, close.getVisibility());

        // The two Screens.request calls differ only in the second argument. The image request with
        // false leaves the WebView visible, while the page request with true hides it and shows
        // the error layout.
        client.onReceivedError(web, Screens.request("https://user.gamesvc.example/logo.png", false), null);
        assertEquals(View.VISIBLE, web.getVisibility());
        client.onReceivedError(web, Screens.request(terms, true), null);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, layout.getErrorLayout().getVisibility());
        // Refresh shows the WebView again and reloads the last page, extend_params included.
        Screens.click(screen, "Refresh");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(terms, shadowOf(web).getLastLoadedUrl());
    }

    /** Opens a web page, asks it for a file and opens the upload chooser the page starts (a gallery app installed). */
    private IntentForResult chooser(SdkActivity[] screens, Uri[][] chosen) {
        // Describes a gallery activity and registers it for ACTION_GET_CONTENT image picks, so the
        // chooser has one entry labelled "Gallery".
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        gallery.nonLocalizedLabel = "Gallery";
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(pick, gallery);

        UiManager.getInstance().loadWeb(game, PAGE);
        screens[0] = Screens.open();
        WebView web = Screens.view(screens[0], WebView.class, 0);
        // The arrays let the lambda hand the picked URIs back to the caller: whatever array the
        // page receives ends up in chosen[0].
        ValueCallback<Uri[]> page = uris -> chosen[0] = uris;
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, null);
        IntentForResult upload = shadowOf(screens[0]).getNextStartedActivityForResult();
        // screens[1] is the chooser built from the intent that screens[0] started for a result.
        // The request is returned so its result can later be delivered back to screens[0].
        screens[1] = Screens.open(upload.intent);
        return upload;
    }

    @Test
    public void uploadListsImageAppsAndHandsThePickedImageToThePage() {
        // With storage write permission already granted, picking Gallery goes straight to the
        // gallery app.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SdkActivity[] screens = new SdkActivity[2];
        Uri[][] chosen = new Uri[1][];

        IntentForResult upload = chooser(screens, chosen);
        Screens.click(screens[1], "Gallery");
        IntentForResult picker = shadowOf(screens[1]).getNextStartedActivityForResult();
        assertEquals("com.example.gallery", picker.intent.getPackage());
        assertEquals(UploadModel.IMAGE_REQ, picker.requestCode);

        Uri image = Uri.parse("file:///sdcard/DCIM/cat.jpg");
        // The gallery's result finishes the chooser. Its result code and intent are then delivered
        // to the web screen as the upload's result, which gives the page callback the one image
        // URI.
        shadowOf(screens[1]).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(screens[1].isFinishing());
        shadowOf(screens[0]).receiveResult(upload.intent, shadowOf(screens[1]).getResultCode(),
                shadowOf(screens[1]).getResultIntent());
        assertArrayEquals(new Uri[] {image}, chosen[0]);
    }

    @Test
    public void withoutStorageAccessTheHintAsksAndARefusalLeadsToTheSettings() {
        // With setApplyPermissionDialog(true) and no permission granted, picking Gallery first
        // opens a hint screen, started with request code 505.
        SdkManager.getInstance().getConfig().setApplyPermissionDialog(true);
        SdkActivity[] screens = new SdkActivity[2];
        chooser(screens, new Uri[1][]);
        Screens.click(screens[1], "Gallery");
        IntentForResult hint = shadowOf(screens[1]).getNextStartedActivityForResult();
        assertEquals(505, hint.requestCode);
        SdkActivity hintScreen = Screens.open(hint.intent);
        assertTrue(Screens.shows(hintScreen, "To upload an image, please allow access to your storage."));
        Screens.click(hintScreen, "Continue");
        // Clicking Continue finishes the hint screen with result code 405.
        assertEquals(405, shadowOf(hintScreen).getResultCode());

        // Delivering 405 back makes the chooser request the permission with code 103. Denying it
        // opens the refused screen, whose button opens the app's details settings.
        shadowOf(screens[1]).receiveResult(hint.intent, 405, null);
        assertEquals(103, shadowOf(screens[1]).getLastRequestedPermission().requestCode);
        screens[1].onRequestPermissionsResult(103, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        SdkActivity refused = Screens.open();
        assertTrue(Screens.shows(refused,
                "Storage access was refused. To upload an image, allow Storage in the app settings."));
        Screens.click(refused, "Go to settings");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(refused).getNextStartedActivity().getAction());
    }
}
