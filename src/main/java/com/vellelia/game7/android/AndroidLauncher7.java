/*
 * Connects the libGDX game to Android services. onCreate fills AndroidActionResolver's static
 * context, handler and speech engine, starts analytics, push, install-referrer and billing, builds
 * the game, adds a banner and an interstitial, asks for ad consent and starts a silent Play Games
 * sign-in. The game sends Message codes to the handler, and handleMessage runs them on the main
 * thread after the helper has had first pick. Results go back through Gdx.app.postRunnable, so the
 * game changes its state on its render thread. consentStatus gates every ad load, account gates
 * every Play Games call, and SnapshotResolver does cloud reads and writes on a thread of its own.
 */
package com.vellelia.game7.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.installreferrer.api.InstallReferrerClient;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.onesignal.OneSignal;
import com.vellelia.game7.Game2;
import com.vellelia.game7.GameSettings;
import com.vellelia.game7.StreamPlayer;
import com.vellelia.game7.android.util.NotificationSettings;
import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity Android starts. It hands the game its platform: the resolver's context, handler and
 * speech, ads with consent, purchases, Play Games sign-in and saves (as the game's StreamPlayer),
 * pushes and analytics. ReminderForwarder, NotificationSender, ConsentUpdateListener,
 * ConsentFormCallbacks and SnapshotConflictToast are its helpers in files of their own.
 */
public class AndroidLauncher7 extends AndroidApplication implements StreamPlayer, PurchasesUpdatedListener {
    public static int debugLevel = 0;
    private static final String[] PUBLISHER_IDS = {"pub-3940256099942544"};
    private static final String BANNER_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    private static final String METRICA_API_KEY = "00000000-0000-0000-0000-000000000000";
    /**
     * The one cloud save that every load and write opens, created if it does not exist yet.
     */
    private static final String SNAPSHOT_NAME = "tank-combat";
    /**
     * Counts conflict rounds. Resolutions run at retry 0, 1 and 2, and a conflict still left at
     * retry 3 makes SnapshotResolver give up, so there are at most three resolveConflict calls.
     */
    private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;
    // Play product ids of the game's gold, money and premium items: the prefix and the item id
    private static final String[] SKU_PREFIXES = {"gold.", "money.", "premium."};
    // Play Games ids of the leaderboard of achievement points and of the achievements: the prefix and the index
    private static final String LEADERBOARD_ID = "leaderboard.points";
    /**
     * msg.arg1 is appended to this prefix, so message 115 with arg1 5 unlocks "achievement.5".
     */
    private static final String ACHIEVEMENT_PREFIX = "achievement.";
    /**
     * Request code the achievements and leaderboards screens are started with.
     */
    private static final int REQUEST_PLAY_GAMES = 9001;

    // 1 = personalized ads, 0 = non-personalized, -1 = not decided yet (no ads load until it is)
    int consentStatus = -1;
    boolean isNeedConsent;
    /**
     * Built in onCreate on the main thread over handleMessage. Messages sent to it from any thread
     * are therefore handled on the main looper.
     */
    Handler handler;
    /**
     * Gets every lifecycle call and the first pick of every message.
     */
    AndroidLauncherHelper helper;
    AdView adView;
    InterstitialAd interstitial;
    BillingClient billing;
    /**
     * Null until the silent sign-in succeeds, and set back to null when it fails. It is written by
     * the sign-in listener and read by messages 112 to 115, isReady and the SnapshotResolver
     * thread.
     */
    GoogleSignInAccount account;
    /**
     * Null until message 138 arrives; while it is null, the feedback link leaves out the RAM and
     * GPU values.
     */
    Game2.DeviceInfo deviceInfo;
    /**
     * buy sets this and buyItemId before launching the flow, and purchaseFailed reads them. Any
     * failure, including one from onPurchasesUpdated, is therefore reported against the item buy
     * was last asked for.
     */
    int buyCategory;
    int buyItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before the resolver statics below hand it out.
        handler = new Handler(this::handleMessage);
        // Static so that static code such as loadAds can reach this launcher; anything using it
        // needs onCreate to have run first.
        AndroidActionResolver.context = this;
        AndroidActionResolver.handler = handler;
        // The init status is only traced and not checked.
        AndroidActionResolver.tts = new TextToSpeech(this, status -> logTrace());
        helper = new AndroidLauncherHelper(this);
        helper.onCreate();
        // Stores this start's time in the default preferences under "last.Start.Time" on every
        // create.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("last.Start.Time", System.currentTimeMillis()).apply();
        // The device id is put into the feedback link by message 111.
        Game2.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        AppMetrica.activate(this, AppMetricaConfig.newConfigBuilder(METRICA_API_KEY).build());
        OneSignal.startInit(this).setNotificationOpenedHandler(new PushDataHandler(this)).init();
        // The push user id becomes Game2.playerId, the one recipient sendNotification targets.
        OneSignal.idsAvailable((userId, registrationId) -> Game2.playerId = userId);
        InstallReferrerClient.newBuilder(this).build().startConnection(new InstallReferrerCallback());
        // This activity is the purchase listener, so the results of launchBillingFlow come back in
        // onPurchasesUpdated.
        billing = BillingClient.newBuilder(this).setListener(this).build();
        // The setup result is only traced; buy and restorePurchases do not check it.
        billing.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                logTrace();
            }

            @Override
            public void onBillingServiceDisconnected() {
                logTrace();
            }
        });

        // Play Games keeps saves in the cloud: the intro offers to sign in for them
        Game2.cloudEnabled = true;
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The third argument is true only when the default locale's language is "ru".
        initialize(new Game2(new AndroidActionResolver(), this, "ru".equals(Locale.getDefault().getLanguage())), config);

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_UNIT_ID);
        adView.setAdListener(new AdEventLogger(this) {
            @Override
            public void onAdLoaded() {
                // The banner counts each load twice, once in the lifetime total and once in the
                // session total.
                super.onAdLoaded();
                Game2.bannerShown++;
                Game2.sessionBannerShown++;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Game2.bannerFailed++;
                Game2.sessionBannerFailed++;
            }
        });
        // Hidden from the start; only message 1 with a decided consent shows it.
        adView.setVisibility(View.GONE);
        // Added over the game view, sized to its content and anchored at the bottom centre.
        addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(INTERSTITIAL_UNIT_ID);
        interstitial.setAdListener(new AdEventLogger(this) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // the ad message 107 shows is ready: the game's video offers can play it
                Game2.adStage = 1;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Ad callbacks arrive on the main thread, so the game is told on its render
                // thread.
                Gdx.app.postRunnable(Game2::onAdDismissed);
            }
        });
        // Until the consent answer sets consentStatus, loadInterstitial does nothing and the
        // banner stays hidden.
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(PUBLISHER_IDS, new ConsentUpdateListener(this));

        // Runs after initialize, because the sign-in result uses Gdx.app, which initialize sets.
        start();
        // Handles an app launch that came from a tapped reminder.
        onNotificationIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the new intent from now on.
        setIntent(intent);
        onNotificationIntent(intent);
    }

    /**
     * A tap on a reminder (SpecialMissionNotification) brings its row, which is handed to the game
     * once its menu is up.
     */
    private void onNotificationIntent(Intent intent) {
        if (intent != null && intent.hasExtra("paramsVal#1")) {
            int row = intent.getIntExtra("paramsVal#1", 0);
            // Removes the extra, so another look at the same intent does not forward the row a
            // second time.
            intent.removeExtra("paramsVal#1");
            // The row is passed as both the id and the type.
            handler.post(new ReminderForwarder(this, row, row, null, handler));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        helper.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        helper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // 1 only when there is an active network that is connected, otherwise 0; it is checked
        // again on every resume.
        Game2.connectionCheck = network != null && network.isConnected() ? 1 : 0;
        // Unpaused before helper.onResume. onPause does the reverse and marks pause before
        // helper.onPause and super.
        helper.setPaused(false);
        helper.onResume();
    }

    @Override
    protected void onPause() {
        helper.setPaused(true);
        helper.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        helper.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        helper.onDestroy();
        // The shared speech engine is shut down with the activity, before super.onDestroy.
        AndroidActionResolver.tts.shutdown();
        super.onDestroy();
    }

    /** libGDX leaves the back key to the activity: it goes to the game's active screen instead. */
    @Override
    public void onBackPressed() {
        // super is not called, so the key never finishes the activity; the game handles it on its
        // render thread.
        Gdx.app.postRunnable(Game2::pauseActive);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        helper.setActive(hasFocus);
        helper.onWindowFocus();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        helper.onLowMemory();
    }

    /**
     * The game's requests (AndroidActionResolver and Game2 send them). Those the launcher does not
     * handle itself go to the helper.
     */
    private boolean handleMessage(Message msg) {
        // The switch runs only when both helper methods decline the message, so a code the helper
        // claims never reaches it.
        if (helper.handleMessage(msg) || helper.handleUiMessage(msg)) {
            return true;
        }
        switch (msg.what) {
            case 0:
            case 1:
                // arg1 is the ad mask; there is one banner here
                adView.setVisibility(msg.what == 1 && consentStatus >= 0 ? View.VISIBLE : View.GONE);
                return true;
            case 105:
            case 133:
                // Both codes only preload the interstitial; showing it is message 107.
                loadInterstitial();
                return true;
            case 107:
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    Game2.interShown++;
                    Game2.sessionInterShown++;
                } else {
                    Game2.interFailed++;
                    Game2.sessionInterFailed++;
                    loadInterstitial();
                }
                return true;
            case 111:
                // The feedback page gets the screen size, device id and locale flag. Once message
                // 138 has arrived it also gets RAM and the GPU renderer, escaped by Uri.encode.
                Gdx.net.openURI("https://www.developer.example/android/feedback.php?scr_width=" + Game2.screenWidth + "&scr_height=" + Game2.screenHeight + "&gid=7&devid=" + Game2.deviceId + "&platform=1&is_landscape=1&is_ru=" + (Game2.russianUi ? 1 : 0) + (deviceInfo != null ? "&ram=" + deviceInfo.ramMb + "&gpu=" + Uri.encode(deviceInfo.renderer) : ""));
                return true;
            case 112:
                // Play Games messages are dropped without notice while signed out.
                if (account != null) {
                    startPlayGamesScreen(Games.getAchievementsClient(this, account).getAchievementsIntent());
                }
                return true;
            case 113:
                if (account != null) {
                    startPlayGamesScreen(Games.getLeaderboardsClient(this, account).getAllLeaderboardsIntent());
                }
                return true;
            case 114:
                if (account != null) {
                    // arg1 is submitted as the score.
                    Games.getLeaderboardsClient(this, account).submitScore(LEADERBOARD_ID, msg.arg1);
                }
                return true;
            case 115:
                if (account != null) {
                    Games.getAchievementsClient(this, account).unlock(ACHIEVEMENT_PREFIX + msg.arg1);
                }
                return true;
            case 120:
            case 121:
            case 122:
                // Maps 120 to gold, 121 to money and 122 to premium, the index into SKU_PREFIXES.
                // For example, 121 with arg1 3 buys "money.3".
                buy(msg.what - 120, msg.arg1);
                return true;
            case 123:
                restorePurchases();
                return true;
            case 125:
                // arg1: seconds to the next stage, when the special mission is ready
                handler.post(new NotificationSender(this, 0, 0, new NotificationSettings(msg.arg1), handler));
                return true;
            case 138:
                // The sender must put a Game2.DeviceInfo in obj, or the cast throws.
                deviceInfo = (Game2.DeviceInfo) msg.obj;
                return true;
            default:
                // Codes nobody handles are reported as unhandled.
                return false;
        }
    }

    /** Loads ads once the consent status is known, non-personalized unless the user agreed. */
    static void loadAds() {
        // Reaches the instance through the static context, so onCreate must have run first.
        AndroidLauncher7 launcher = (AndroidLauncher7) AndroidActionResolver.context;
        // The banner loads even while hidden; its visibility is set separately by messages 0 and
        // 1.
        launcher.adView.loadAd(launcher.adRequest());
        launcher.loadInterstitial();
    }

    static void logTrace() {
    }

    /** Hands a reminder's row to the game, which applies it in its main menu. */
    static void deliverReminder(AndroidLauncher7 launcher, int id, int type, NotificationSettings settings) {
        // Only the id and type are kept, in statics the game reads from its main menu.
        Game2.pushId = id;
        Game2.pushTextId = type;
    }

    private AdRequest adRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Only status 0 adds the non-personalized flag; status 1 gets a plain request.
        if (consentStatus == 0) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    private void startPlayGamesScreen(Task<Intent> screen) {
        // Opens the screen only when getting its intent succeeds; a failed task is ignored.
        screen.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                startActivityForResult(task.getResult(), REQUEST_PLAY_GAMES);
            }
        });
    }

    private void loadInterstitial() {
        // Nothing loads before consent is decided, or while an ad is already loaded.
        if (consentStatus >= 0 && !interstitial.isLoaded()) {
            interstitial.loadAd(adRequest());
        }
    }

    /** Posts a push to this player, which OneSignal delivers settings.delaySeconds from now. */
    void sendNotification(int id, int type, NotificationSettings settings) {
        try {
            // Targets only Game2.playerId. It carries the message per language and the id and type
            // as strings in data, and sets the delivery time.
            JSONObject push = new JSONObject()
                    .put("contents", new JSONObject().put("en", "Your Special Mission is ready to Launch!").put("ru", "\u0421\u043f\u0435\u0446\u0438\u0430\u043b\u044c\u043d\u0430\u044f \u041c\u0438\u0441\u0441\u0438\u044f \u0433\u043e\u0442\u043e\u0432\u0430 \u043a \u0437\u0430\u043f\u0443\u0441\u043a\u0443!"))
                    .put("include_player_ids", new JSONArray().put(Game2.playerId))
                    .put("data", new JSONObject().put("push_id", String.valueOf(id)).put("text_id", String.valueOf(type)))
                    .put("send_after", new Date(System.currentTimeMillis() + settings.delaySeconds * 1000L).toString());
            OneSignal.postNotification(push, null);
        } catch (JSONException e) {
            logTrace();
        }
    }

    void selectEntry(String key) {
        // Reports a plain event with no attributes.
        AppMetrica.reportEvent(key);
    }

    void putFormatted(String key, String name, Object value) {
        putFormattedArgs(key, new String[] {name}, new Object[] {value});
    }

    void putFormattedArgs(String key, String[] names, Object[] values) {
        Map<String, Object> attributes = new HashMap<>();
        // Names and values are paired by index: a longer values array has its extra values
        // ignored, a longer names array throws, and a repeated name keeps its last value.
        for (int i = 0; i < names.length; i++) {
            attributes.put(names[i], values[i]);
        }
        AppMetrica.reportEvent(key, attributes);
    }

    static void commit() {
        // Sends the buffered events now instead of waiting for the library to send them.
        AppMetrica.sendEventsBuffer();
    }

    private void buy(int category, int itemId) {
        buyCategory = category;
        buyItemId = itemId;
        // The product id is the category prefix plus the item id, so category 0 with item 2 is
        // "gold.2".
        int response = billing.launchBillingFlow(this, BillingFlowParams.newBuilder().setSku(SKU_PREFIXES[category] + itemId).setType(BillingClient.SkuType.INAPP).build());
        // A launch refused right away is reported in the same way as a failed update.
        if (response != BillingClient.BillingResponse.OK) {
            purchaseFailed(response);
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // OK with a null list goes to the failure branch.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                credit(purchase);
            }
            // Posted after the credits, so the game sees them before the in-flight flag is
            // cleared.
            Gdx.app.postRunnable(Game2::clearBuyInFlight);
        } else {
            purchaseFailed(responseCode);
        }
    }

    private void restorePurchases() {
        // A query of owned items kept locally. A response other than OK credits nothing, but the
        // flag below is still cleared.
        Purchase.PurchasesResult owned = billing.queryPurchases(BillingClient.SkuType.INAPP);
        if (owned.getResponseCode() == BillingClient.BillingResponse.OK) {
            for (Purchase purchase : owned.getPurchasesList()) {
                credit(purchase);
            }
        }
        Gdx.app.postRunnable(Game2::clearBuyInFlight);
    }

    /** Credits a paid item to the game; gold and money are consumed so they can be bought again. */
    private void credit(Purchase purchase) {
        String sku = purchase.getSku();
        // No prefix starts another, so at most one category matches. A product id with no match is
        // neither credited nor consumed, and a suffix that is not a number makes parseInt throw.
        for (int category = 0; category < SKU_PREFIXES.length; category++) {
            if (sku.startsWith(SKU_PREFIXES[category])) {
                // Copies the loop index into a final local for the lambda.
                int kind = category;
                int itemId = Integer.parseInt(sku.substring(SKU_PREFIXES[category].length()));
                Gdx.app.postRunnable(() -> {
                    if (kind == 0) {
                        Game2.onGoldPurchased(itemId, purchase.getOriginalJson(), purchase.getSignature());
                    } else if (kind == 1) {
                        Game2.onMoneyPurchased(itemId, purchase.getOriginalJson(), purchase.getSignature());
                    } else {
                        Game2.onPremiumPurchased(itemId, purchase.getOriginalJson(), purchase.getSignature());
                    }
                });
                // Premium items are not consumed, so they stay owned and restorePurchases credits
                // them again. The consume starts at once, before the posted credit has run.
                if (kind != 2) {
                    billing.consumeAsync(purchase.getPurchaseToken(), (code, token) -> logTrace());
                }
            }
        }
    }

    private void purchaseFailed(int responseCode) {
        // Copies the fields now, so a later buy cannot change what this failure reports.
        int category = buyCategory;
        int itemId = buyItemId;
        String reason = "billing response " + responseCode;
        Gdx.app.postRunnable(() -> {
            if (category == 0) {
                Game2.onGoldPurchaseFailed(itemId, 0, reason);
            } else if (category == 1) {
                Game2.onMoneyPurchaseFailed(itemId, 0, reason);
            } else {
                Game2.onPremiumPurchaseFailed(itemId, 0, reason);
            }
            Game2.clearBuyInFlight();
        });
        // A user cancel is still reported to the game, just without a dialog.
        if (responseCode != BillingClient.BillingResponse.USER_CANCELED) {
            new AlertDialog.Builder(this).setMessage("The purchase could not be made (" + responseCode + ").").setPositiveButton("OK", new DialogCancelOnClickListener()).show();
        }
    }

    // StreamPlayer: the game's sign-in and cloud save, through Play Games

    /** Signs in to Play Games; the game polls signinState and loginResult (2 signed in, 3 local). */
    @Override
    public void start() {
        // 1 means a sign-in is in progress; it becomes 2 on success and 0 on failure.
        Game2.signinState = 1;
        // A silent sign-in with the default games options; a failure shows a dialog.
        GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).silentSignIn().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                account = task.getResult();
                GameSettings.userId = account.getId();
                Game2.signinState = 2;
                Game2.loginResult = 2;
                Gdx.app.postRunnable(() -> {
                    // The slot flag is set on the render thread, just before onSigninSuccess.
                    GameSettings.saveSlots.hasGooglePlay = 1;
                    Game2.onSigninSuccess();
                });
            } else {
                account = null;
                Game2.signinState = 0;
                Game2.loginResult = 3;
                Gdx.app.postRunnable(Game2::onSigninFailed);
                new AlertDialog.Builder(this).setMessage("Could not sign in to Google Play Games.").setPositiveButton("OK", new SecondDialogCancelOnClickListener()).show();
            }
        });
    }

    @Override
    public boolean isReady() {
        return account != null;
    }

    /** Loads the cloud save into the game. */
    @Override
    public void resume() {
        // A new thread for each call, since SnapshotResolver blocks on Tasks.await, which cannot
        // be called on the main thread.
        new Thread(new SnapshotResolver(null)).start();
    }

    /** Saves the game's settings to the cloud. */
    @Override
    public void write(byte[] data) {
        new Thread(new SnapshotResolver(data)).start();
    }

    /**
     * The StreamPlayer controls from here to pause do nothing in this launcher.
     */
    @Override
    public void seekTo(int position) {
    }

    @Override
    public void setRate(int rate) {
    }

    @Override
    public void stop() {
    }

    @Override
    public void pause() {
    }

    /**
     * Opens the cloud save, resolving conflicts in favour of the newer copy, then loads it into the
     * game (data null) or writes data to it. It gives up after MAX_SNAPSHOT_RESOLVE_RETRIES.
     */
    class SnapshotResolver implements Runnable {
        /**
         * Null means load the save; otherwise these bytes are written.
         */
        private final byte[] data;

        SnapshotResolver(byte[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            try {
                if (account == null) {
                    // Thrown to reach the catch, so a load while signed out still tells the game
                    // it failed.
                    throw new IOException("Not signed in");
                }
                SnapshotsClient snapshots = Games.getSnapshotsClient(AndroidLauncher7.this, account);
                // Created if missing; the manual policy makes conflicts come back to the loop
                // below.
                SnapshotsClient.DataOrConflict<Snapshot> result = Tasks.await(snapshots.open(SNAPSHOT_NAME, true, SnapshotsClient.RESOLUTION_POLICY_MANUAL));
                for (int retry = 0; result.isConflict(); retry++) {
                    if (retry == MAX_SNAPSHOT_RESOLVE_RETRIES) {
                        runOnUiThread(new SnapshotConflictToast(this, AndroidLauncher7.this));
                        throw new IOException("Could not resolve snapshot conflicts");
                    }
                    SnapshotsClient.SnapshotConflict conflict = result.getConflict();
                    Snapshot snapshot = conflict.getSnapshot();
                    Snapshot conflicting = conflict.getConflictingSnapshot();
                    // The later timestamp wins and a tie keeps getSnapshot. For example,
                    // conflicting at 200 against snapshot at 100 picks conflicting.
                    Snapshot newer = conflicting.getMetadata().getLastModifiedTimestamp() > snapshot.getMetadata().getLastModifiedTimestamp() ? conflicting : snapshot;
                    // A resolution can bring back another conflict, hence the loop.
                    result = Tasks.await(snapshots.resolveConflict(conflict.getConflictId(), newer));
                }
                Snapshot snapshot = result.getData();
                if (data == null) {
                    byte[] saved = snapshot.getSnapshotContents().readFully();
                    // Read only, so it is closed without a commit before the bytes are posted to
                    // the game.
                    snapshots.discardAndClose(snapshot);
                    Gdx.app.postRunnable(() -> Game2.loadFromCloud(saved));
                } else {
                    snapshot.getSnapshotContents().writeBytes(data);
                    // Commits the new contents with no metadata change and waits for the commit.
                    Tasks.await(snapshots.commitAndClose(snapshot, SnapshotMetadataChange.EMPTY_CHANGE));
                }
            } catch (Exception e) {
                // Failed writes are dropped here; only failed loads are reported to the game.
                if (data == null) {
                    Gdx.app.postRunnable(Game2::cloudLoadFailed);
                }
            }
        }
    }
}
