/*
 * Drives ApplyActivity under Robolectric through its install button, its storage-permission
 * answers, the rate dialog and the go-to-game button, checking the files on external storage, the
 * latest toast and the button's visibility. Each test gets a freshly built activity with
 * SplashActivity.promo cleared, and helpers grant storage, allow settings writes, create the game
 * folders and locate where each pack should land. A successful install must leave both bundled
 * packs byte-for-byte equal to the files in src/main/assets.
 */
package com.mellania.luckyblocksmcpe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplyActivityTest {

    /**
     * The order matters: assertArrayEquals checks the requested permissions in exactly this order.
     */
    private static final String[] STORAGE =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private ApplyActivity apply;
    private File games;

    @Before
    public void setUp() {
        // promo is static and other tests set it, so clearing it keeps this class on the
        // null-promo ad setup.
        SplashActivity.promo = null;
        // The tests expect neither game folder here until makeGameFolders creates them.
        games = new File(Environment.getExternalStorageDirectory(), "games/com.mojang");
        apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
    }

    /** Makes Settings.System.canWrite answer true for this app. */
    private void allowWriteSettings() {
        AppOpsManager appOps = (AppOpsManager) apply.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), apply.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
    }

    private void grantStorage() {
        // Granted at the application level, so the already-built activity sees both permissions on
        // its next check.
        shadowOf(apply.getApplication()).grantPermissions(STORAGE);
    }

    private void install() {
        // Tests click this several times on one activity, so every click must redo the permission
        // and folder checks.
        apply.findViewById(R.id.btnNext).performClick();
    }

    private void makeGameFolders() {
        // mkdirs returns false for a folder that already exists, so this may run at most once per
        // test.
        assertTrue(new File(games, "behavior_packs").mkdirs() && new File(games, "resource_packs").mkdirs());
    }

    private File pack(String name) {
        // Names starting with "b" go to behavior_packs and others to resource_packs, e.g.
        // "r_lucky.mcpack" maps to games/resource_packs/r_lucky.mcpack.
        return new File(games, (name.startsWith("b") ? "behavior_packs/" : "resource_packs/") + name);
    }

    private void assertPacksCopied() throws IOException {
        for (String name : new String[] {"b_lucky.mcpack", "r_lucky.mcpack"}) {
            // The expected bytes are read by a path relative to the working directory, so the
            // tests must run from the project root.
            assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets", name)), Files.readAllBytes(pack(name).toPath()));
        }
        assertEquals(apply.getString(R.string.okprocess), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, apply.findViewById(R.id.btnGoToMinecraft).getVisibility());
    }

    private void assertNothingCopied(int toast) {
        // Neither pack may exist, so a copy that lands only one pack also fails this check.
        assertFalse(pack("b_lucky.mcpack").exists() || pack("r_lucky.mcpack").exists());
        assertEquals(apply.getString(toast), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, apply.findViewById(R.id.btnGoToMinecraft).getVisibility());
    }

    @Test
    public void installAsksForStorageUntilGrantedAndAlwaysShowsRateDialog() throws IOException {
        makeGameFolders();
        allowWriteSettings();
        install();
        ShadowActivity.PermissionsRequest request = shadowOf(apply).getLastRequestedPermission();
        // onRequestPermissionsResult is called with 2909 in the test below, so the request and its
        // answer must use the same code.
        assertEquals(2909, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertFalse(pack("b_lucky.mcpack").exists());
        // A dialog shows even though nothing was copied: the rate dialog appears whether or not
        // the install went ahead.
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());

        grantStorage();
        install();
        assertPacksCopied();
        // A different dialog object shows that each install builds a new dialog rather than
        // reusing the first.
        assertNotSame(asked, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void packCopyFailsWithoutGameFoldersThenLandsBothPacks() throws IOException {
        grantStorage();
        // Storage is granted but the game folders are missing, so the copy must fail with the
        // error toast and leave the button hidden.
        install();
        assertNothingCopied(R.string.error);

        makeGameFolders();
        // The same activity succeeds once the folders exist, so the earlier failure must not block
        // a retry.
        install();
        assertPacksCopied();
    }

    @Test
    public void permissionAnswerCopiesOnlyWhenGranted() throws IOException {
        makeGameFolders();
        // Calls the callback directly instead of going through a system dialog; two denials must
        // copy nothing.
        apply.onRequestPermissionsResult(2909, STORAGE,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNothingCopied(R.string.permission_needed);
        // Without this reset the next check could pass on the toast left by the denial above.
        ShadowToast.reset();
        // Empty arrays, as a cancelled request delivers, must count as a denial and must not throw
        // on index 0.
        apply.onRequestPermissionsResult(2909, new String[0], new int[0]);
        assertNothingCopied(R.string.permission_needed);

        apply.onRequestPermissionsResult(2909, STORAGE,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertPacksCopied();
    }

    @Test
    public void rateDialogOpensThisAppsStorePageOrCloses() {
        grantStorage();
        install();
        // The support AlertDialog is needed to reach its buttons with getButton.
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so any work the click posts runs before started activities are
        // read.
        shadowOf(getMainLooper()).idle();
        Intent store = shadowOf(apply).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link uses this app's own package id.
        assertEquals("market://details?id=com.mellania.luckyblocksmcpe", store.getDataString());

        // With no store app, yes neither crashes nor starts anything.
        shadowOf(apply.getApplication()).checkActivities(true);
        install();
        rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(apply).getNextStartedActivity());

        install();
        rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The negative button dismisses the dialog and starts nothing.
        assertFalse(rate.isShowing());
        assertNull(shadowOf(apply).getNextStartedActivity());
    }

    @Test
    public void goToGameLaunchesItOrSaysItIsMissing() {
        View goToGame = apply.findViewById(R.id.btnGoToMinecraft);
        // Before the game's package is registered, the click must toast mcpe_not_found and start
        // nothing.
        goToGame.performClick();
        assertEquals(apply.getString(R.string.mcpe_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(apply).getNextStartedActivity());

        // The game is not rebuilt: its package is registered with a launcher activity.
        ShadowPackageManager packageManager = shadowOf(apply.getPackageManager());
        ComponentName game = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        // Both the component and a MAIN/LAUNCHER filter are registered, so the package looks like
        // an installed app with a launcher entry.
        packageManager.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(game, launcher);
        goToGame.performClick();
        assertEquals(game, shadowOf(apply).getNextStartedActivity().getComponent());
    }
}
