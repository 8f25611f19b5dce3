/*
 * Implements IPlatformResolver mostly with empty methods and fixed answers. Lifecycle, toast,
 * dialog, sharing and rating calls do nothing, and country and language come back as empty
 * strings. The network is always reported as up, no other app as installed, and no update is
 * started. openUrl and getTime do real work, through Gdx.net and System.nanoTime, and
 * showAcceptPopup runs its listener.
 */
package com.jalnoza.drawingmaster.resolvers;

import com.badlogic.gdx.Gdx;
import com.jalnoza.drawingmaster.interfaces.EventListener;
import com.jalnoza.drawingmaster.interfaces.IPlatformManager;
import com.jalnoza.drawingmaster.interfaces.IPlatformResolver;

public class PlatformResolverSt implements IPlatformResolver {
    /**
     * The manager is not kept, so this resolver never calls back into it.
     */
    @Override
    public void setPlatformManager(IPlatformManager platformManager) {

    }

    @Override
    public void onActivityResult(Object... args) {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void showToast(String key) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }


    @Override
    public String getCountry() {
        return "";
    }

    @Override
    public String getLanguage() {
        return "";
    }

    @Override
    public void setLanguage(String language, String country) {

    }

    @Override
    public void openUrl(String url) {
        // Relies on Gdx.net, which libGDX sets only once the application backend is running.
        Gdx.net.openURI(url);
    }

    @Override
    public void showProgressDialog(String key) {

    }

    @Override
    public void removeProgressDialog() {

    }

    @Override
    public long getTime() {
        // Milliseconds from nanoTime, whose origin is arbitrary, so only differences mean
        // anything.
        return System.nanoTime() / 1000000;
    }

    @Override
    public boolean getNetworkState(boolean notification) {
        return true;
    }

    @Override
    public void showAcceptPopup(EventListener eventListener) {
        // No popup is shown. The listener runs at once, on the calling thread, before this method
        // returns.
        eventListener.onEvent();
    }

    @Override
    public boolean isAcceptedPolicy() {
        // Stays false even after showAcceptPopup has run its listener, because no acceptance is
        // recorded anywhere.
        return false;
    }

    @Override
    public void shareIntent() {

    }

    @Override
    public void shareImg(String imageName, String subject, String body, String chooserTitle) {

    }

    @Override
    public void showSystemRating() {

    }

    @Override
    public boolean checkInstallApp(String bundle) {
        return false;
    }

    @Override
    public boolean startUpdate() {
        return false;
    }
}
