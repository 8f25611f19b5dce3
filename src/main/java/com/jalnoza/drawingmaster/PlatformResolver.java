/*
 * Carries out IPlatformResolver on Android through the AndroidLauncher activity. Work that touches
 * Android views or starts activities, such as opening a URL, a toast or the share chooser, is
 * posted to the UI thread with runOnUiThread, while the accept popup's result is posted back to
 * the libGDX render thread with Gdx.app.postRunnable. The policy flag lives in the activity's
 * private preferences under AcceptPopup.keyAccept: showAcceptPopup writes it and isAcceptedPolicy
 * reads it.
 */
package com.jalnoza.drawingmaster;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.jalnoza.drawingmaster.interfaces.EventListener;
import com.jalnoza.drawingmaster.interfaces.IPlatformManager;
import com.jalnoza.drawingmaster.interfaces.IPlatformResolver;

import java.io.File;
import java.util.Locale;

public class PlatformResolver implements IPlatformResolver {
    private AndroidLauncher androidLauncher;


    public PlatformResolver(AndroidLauncher androidLauncher) {
        this.androidLauncher = androidLauncher;
    }

    @Override
    public void setPlatformManager(IPlatformManager platformManager) {

    }

    @Override
    public void openUrl(final String url) {
        // ACTION_VIEW lets the system choose an app for the URL; any exception from startActivity,
        // such as when no app can handle it, is caught and the request is dropped.
        androidLauncher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    androidLauncher.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public boolean startUpdate() {
        return false;
    }

    @Override
    public boolean checkInstallApp(String packageName) {
        return false;
    }

    @Override
    public void showSystemRating() {

    }

    @Override
    public String getLanguage() {
        // Locale.toString joins language and country with an underscore, for example "en_US", or
        // gives just "en" when the locale has no country.
        return androidLauncher.getResources().getConfiguration().locale.toString();
    }

    @Override
    public void setLanguage(String language, String country) {
        // Changes both the JVM default locale and the base context's resources, so later resource
        // lookups use the new language. Only the locale is set on a fresh Configuration before it
        // is applied.
        final Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        final Configuration config = new Configuration();
        config.locale = locale;
        androidLauncher.getBaseContext().getResources().updateConfiguration(config, null);

    }

    @Override
    public void showToast(final String str) {
        androidLauncher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Toasts must be created on a looper thread, which is why this runs through
                // runOnUiThread rather than on the calling thread.
                Toast.makeText(androidLauncher, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showProgressDialog(String str) {

    }

    @Override
    public void removeProgressDialog() {

    }

    @Override
    public void shareIntent() {

    }

    @Override
    public void onActivityResult(Object... params) {

    }

    @Override
    public boolean isAcceptedPolicy() {
        // A missing key reads as false, so the policy counts as not accepted until the popup's
        // positive button has been pressed once.
        return androidLauncher.getPreferences(Context.MODE_PRIVATE).getBoolean(AcceptPopup.keyAccept, false);
    }

    @Override
    public void showAcceptPopup(final EventListener listener) {
        AcceptPopup acceptPopup = new AcceptPopup();
        acceptPopup.setListener(new AcceptPopup.IAcceptPopupListener() {
            @Override
            public void onPositiveClick() {
                // commit writes the flag synchronously, so it is stored before the game is told to
                // continue.
                SharedPreferences preferences = androidLauncher.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = preferences.edit();
                prefsEditor.putBoolean(AcceptPopup.keyAccept, true);
                prefsEditor.commit();

                if (listener != null) {
                    // The popup callback runs on the Android UI thread, so the listener is posted
                    // to the libGDX thread, where game code expects to run.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEvent();
                        }
                    });
                }
            }
        });
        // With cancel disabled the popup cannot be dismissed by back or an outside touch, so the
        // positive click is the only way out.
        acceptPopup.setCancelable(false);
        acceptPopup.show(androidLauncher.getFragmentManager(), "acceptPopup");

    }

    @Override
    public void onWindowFocusChanged(boolean isFocus) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Copies the internal asset imageName over filesDir/images/picture.jpg, so each share
     * overwrites the previous picture, then opens a chooser with an ACTION_SEND intent carrying
     * subject, body and the image. A failure at any step shows a short toast instead.
     */
    @Override
    public void shareImg(final String imageName, final String subject, final String body, final String chooserTitle) {
        androidLauncher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    File imagePath = new File(androidLauncher.getFilesDir(), "images");
                    File newFile = new File(imagePath, "picture.jpg");
                    // Other apps cannot read a plain file path, so the file is exposed through a
                    // content URI; the authority must match a FileProvider declared for the app.
                    Uri contentUri = FileProvider.getUriForFile(androidLauncher, "com.jalnoza.drawingmaster.fileprovider", newFile);

                    FileHandle orig = Gdx.files.getFileHandle(newFile.getAbsolutePath(), Files.FileType.Absolute);
                    FileHandle toCopy = Gdx.files.internal(imageName);
                    toCopy.copyTo(orig);

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    // The read grant lets the receiving app open the content URI for this share.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    androidLauncher.startActivity(Intent.createChooser(shareIntent, chooserTitle));
                } catch(Exception e) {
                    Toast.makeText(androidLauncher, "Unable to send picture at this time.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public String getCountry() {
        return null;
    }

    @Override
    public boolean getNetworkState(boolean isShowPopup) {
        return false;
    }

    @Override
    public long getTime() {
        return 0;
    }


}
