/*
 * Starts the Android activity that hosts the game. It creates the ads, platform, Firebase and
 * Facebook resolvers and hands them to the GameManager singleton before the game view is created.
 * The game view goes inside a RelativeLayout that the ad plugin also receives. Pause, resume,
 * start, stop and destroy are forwarded to the ads resolver.
 */
package com.jalnoza.drawingmaster;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jalnoza.drawingmaster.interfaces.IAdsResolver;

public class AndroidLauncher extends AndroidApplication {
    private IAdsResolver adsResolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is made first because AdsResolver needs it at construction.
        RelativeLayout pLayout = new RelativeLayout(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        PlatformResolver pPlatformResolver = new PlatformResolver(this);
        adsResolver = new AdsResolver(this, pLayout);
        FirebaseResolver pFirebaseResolver = new FirebaseResolver(this);
        FacebookResolver pFacebookResolver = new FacebookResolver(this);

        // Resolvers are registered before initializeForView so they are in place before the game
        // starts using them.
        GameManager.getInstance().setAdsResolver(adsResolver);
        GameManager.getInstance().setPlatformResolver(pPlatformResolver);
        GameManager.getInstance().setFirebaseResolver(pFirebaseResolver);
        GameManager.getInstance().setFacebookResolver(pFacebookResolver);

        View gameView = initializeForView(GameManager.getInstance(), config);
        pLayout.addView(gameView);
        setContentView(pLayout);
    }

    @Override
    protected void onPause() {
        // Ads pause before the activity pauses and resume after it resumes, so the plugin is
        // active only while the activity is.
        adsResolver.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsResolver.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        adsResolver.onStart();
    }

    @Override
    public void onStop() {
        adsResolver.onStop();
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        adsResolver.onDestroy();
        super.onDestroy();
        // Ending the process makes the next launch start with fresh static state, including the
        // GameManager singleton.
        System.exit(0);
    }
}
