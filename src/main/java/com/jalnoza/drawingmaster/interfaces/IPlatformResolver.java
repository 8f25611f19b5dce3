/*
 * Lists the services the game asks of the host platform: lifecycle forwarding, sharing, opening
 * links, updates, rating, policy acceptance, install checks, time and locale, progress dialogs,
 * toasts and network state. setPlatformManager registers the object that receives the platform's
 * callbacks.
 */
package com.jalnoza.drawingmaster.interfaces;

public interface IPlatformResolver {
    void setPlatformManager(IPlatformManager platformManager);

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onDestroy();

    void onWindowFocusChanged(boolean hasFocus);

    void onActivityResult(Object... arg);

    void setLanguage(String lang, String country);

    void shareIntent();

    void shareImg(String imageName, String subject, String body, String chooserTitle);

    void openUrl(String url);

    boolean startUpdate();

    void showSystemRating();

    boolean isAcceptedPolicy();

    /**
     * Receives the listener that the popup calls back.
     */
    void showAcceptPopup(EventListener eventListener);

    boolean checkInstallApp(String packageName);

    long getTime();

    String getLanguage();

    String getCountry();

    void showProgressDialog(String message);

    void removeProgressDialog();

    void showToast(String message);

    boolean getNetworkState(boolean showError);
}
