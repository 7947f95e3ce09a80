/*
 * Runs the app's single main screen, which has three panels: a status folder of one chat app, a
 * status folder of its business edition, and a folder of saved statuses. Each panel shows an image
 * grid and a video grid inside a ViewFlipper. onCreate binds the views, wires the listeners and
 * adapters, then scans storage, and onResume rescans all three folders whenever storage access is
 * held, so the grids refresh each time the screen returns. Tapping a grid item goes through
 * openMedia to a video player activity or an image dialog. Most tab switches wait on one shared
 * interstitial held in mInterstitialAd, while onStop and onStart decide whether a return to the
 * screen earns an app-open ad.
 */
package com.pelvavex;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pelvavex.adapter.StatusAdapter;
import com.pelvavex.model.StatusModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private

    Button btnImage,btnVideo;

    /**
     * Each widget group repeats per panel: names without a suffix serve the first panel, the B
     * names the second and the BSaved names the third. The "no ... found" labels are shown after a
     * scan exactly when their list is empty.
     */
    private TextView tvNoImageFound,tvImage,tvNoVideoFound,tvVideo,tvImageB,tvVideoB,tvNoImageFoundB,tvNoVideoFoundB,tvNoImageFoundBSaved,tvNoVideoFoundBSaved,tvImageBSaved,tvVideoBSaved;
    private LinearLayout layoutStatus,layoutBStatus,tabStatus,tabBStatus,btnShareWA,btnShareBusiness,tabSaved,layoutSavedStatus,btnShareSaved,btnSmsBusiness,btnSmsSaved,btnSmsWhatsapp;
    private ViewFlipper viewFlipper,viewFlipperB,viewFlipperBSaved;
    private RecyclerView imageRecyclerView,videoRecyclerView,imageRecyclerViewB,videoRecyclerViewB,imageRecyclerViewBSaved,videoRecyclerViewBSaved;

    /**
     * Holds the one interstitial shared by every click handler. It is null when none has loaded
     * yet or the last one was shown or failed. Each show path nulls it, so one loaded ad serves at
     * most one tap.
     */
    private InterstitialAd mInterstitialAd;

    private Button btnImageB, btnVideoB,btnImageBSaved, btnVideoBSaved;

    /**
     * Matched in onRequestPermissionsResult to pick out the storage request made by
     * checkStoragePermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    /**
     * The load methods clear and refill these same list objects rather than assigning new ones, so
     * the lists stay the ones the adapters were built on.
     */
    private List<StatusModel> imageList = new ArrayList<>();
    private List<StatusModel> videoList = new ArrayList<>();
    private StatusAdapter imageAdapter;
    private StatusAdapter videoAdapter;
    private List<StatusModel> imageListB = new ArrayList<>();
    private List<StatusModel> videoListB = new ArrayList<>();
    private StatusAdapter imageAdapterB;
    private StatusAdapter videoAdapterB;


    private List<StatusModel> imageListBSaved = new ArrayList<>();
    private List<StatusModel> videoListBSaved = new ArrayList<>();
    private StatusAdapter imageAdapterBSaved, videoAdapterBSaved;

    private static final String TAG = "MainActivity";

    /**
     * Cached app-open ad; it stays non-null from a successful load until the ad is dismissed or
     * fails to show.
     */
    private AppOpenAd appOpenAd;
    /**
     * True from just before an app-open ad is shown until its dismiss or failure callback runs;
     * read by onStop and by showAdIfAvailable.
     */
    private boolean isAdShowing = false;
    private long lastAppOpenAdShownTime = 0;
    private static final long APP_OPEN_AD_INTERVAL_MS = 60000;

    /**
     * Set in onStop and consumed in onStart; true means the next start should try to show an
     * app-open ad.
     */
    private boolean isFromBackground = false;
    /**
     * isInterstitialShowing is set just before an interstitial's show() call and cleared in onStop,
     * so that the stop under this activity's own ad is not taken for a return.
     */
    private boolean isInterstitialShowing = false;
    private AdView mAdView;
    /**
     * Only showInterstitialAd reads and updates this; the other click handlers show a loaded
     * interstitial without any time check. With its starting value of 0, the first call always
     * passes the 30-second gap.
     */
    private  long lastInterstitialShownTime = 0;
    private static final long INTERSTITIAL_MIN_INTERVAL = 30000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Starts the first interstitial load early so an ad may be ready by the first tab tap.
        loadInterstitialAd();
        getWindow().setStatusBarColor(Color.parseColor("#201E1E"));

        tvNoImageFound = findViewById(R.id.tvNoImageFound);
        tvNoVideoFound = findViewById(R.id.tvNoVideoFound);
        tvNoImageFoundB = findViewById(R.id.tvNoImageFoundB);
        tvNoVideoFoundB = findViewById(R.id.tvNoVideoFoundB);

        tvNoImageFoundBSaved = findViewById(R.id.tvNoImageFoundBSaved);
        tvNoVideoFoundBSaved = findViewById(R.id.tvNoVideoFoundBSaved);



        btnShareWA = findViewById(R.id.btnShareWA);
        btnShareBusiness = findViewById(R.id.btnShareBusiness);
        btnShareSaved = findViewById(R.id.btnShareSaved);
        btnImage = findViewById(R.id.btnViewimagestatus);
        btnVideo = findViewById(R.id.btnViewvideostatus);
        tvImage = findViewById(R.id.tvImage);
        tvVideo = findViewById(R.id.tvVideo);
        viewFlipper = findViewById(R.id.viewFlipper);


        imageRecyclerView = findViewById(R.id.rvImageStatus);
        videoRecyclerView = findViewById(R.id.rvVideoStatus);

        // Every grid in all three panels uses three columns.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        videoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));


        tvImageB = findViewById(R.id.tvImageB);
        tvVideoB = findViewById(R.id.tvVideoB);
        viewFlipperB = findViewById(R.id.viewFlipperB);
        imageRecyclerViewB = findViewById(R.id.rvImageStatusB);
        videoRecyclerViewB = findViewById(R.id.rvVideoStatusB);
        btnImageB = findViewById(R.id.btnViewimagestatusB);
        btnVideoB = findViewById(R.id.btnViewvideostatusB);

        imageRecyclerViewB.setLayoutManager(new GridLayoutManager(this, 3));
        videoRecyclerViewB.setLayoutManager(new GridLayoutManager(this, 3));


        layoutSavedStatus = findViewById(R.id.layoutSavedStatus);

        tvImageBSaved = findViewById(R.id.tvImageBSaved);
        tvVideoBSaved = findViewById(R.id.tvVideoBSaved);
        viewFlipperBSaved = findViewById(R.id.viewFlipperBSaved);
        imageRecyclerViewBSaved = findViewById(R.id.rvImageStatusBSaved);
        videoRecyclerViewBSaved = findViewById(R.id.rvVideoStatusBSaved);
        btnImageBSaved = findViewById(R.id.btnViewimagestatusBSaved);
        btnVideoBSaved = findViewById(R.id.btnViewvideostatusBSaved);
        btnSmsSaved = findViewById(R.id.btnSmsSaved);
        btnSmsBusiness = findViewById(R.id.btnSmsBusiness);
        btnSmsWhatsapp = findViewById(R.id.btnSmsWhatsapp);

        imageRecyclerViewBSaved.setLayoutManager(new GridLayoutManager(this, 3));
        videoRecyclerViewBSaved.setLayoutManager(new GridLayoutManager(this, 3));



        // The initialization listener does nothing; no code here waits for it to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The banner is requested once per activity creation and is not touched again in this
        // class.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The three SMS buttons open the same SmsActivity and differ only in the "source" extra,
        // which tells it which panel the user came from.
        btnSmsWhatsapp.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, SmsActivity.class);
            intent.putExtra("source", "WhatsApp");
            startActivity(intent);
        });

        btnSmsSaved.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, SmsActivity.class);
            intent.putExtra("source", "Saved");
            startActivity(intent);
        });

        btnSmsBusiness.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, SmsActivity.class);
            intent.putExtra("source", "Business");
            startActivity(intent);
        });


        // The saved panel starts on its first child, the one its image label selects.
        viewFlipperBSaved.setDisplayedChild(0);

        // All three share buttons call shareApp; the panel they sit on makes no difference.
        btnShareWA.setOnClickListener(v -> {

            shareApp();
        });

        btnShareBusiness.setOnClickListener(v -> {

            shareApp();
        });


        btnShareSaved.setOnClickListener(view -> {

            shareApp();
        });


        // Pattern used by most tab labels: when an interstitial is loaded, a callback that
        // performs the switch is attached, replacing the one from setupAdCallbacks, and the ad is
        // shown; the switch then happens only after the ad closes or fails to show. With no ad
        // loaded, the switch happens at once. In every branch the chosen label turns white and the
        // other turns dark gray.
        tvImageBSaved.setOnClickListener(v -> {
            if (mInterstitialAd != null) {
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitialAd = null;
                        loadInterstitialAd();

                        viewFlipperBSaved.setDisplayedChild(0);
                        tvImageBSaved.setTextColor(getResources().getColor(android.R.color.white));
                        tvVideoBSaved.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        mInterstitialAd = null;
                        loadInterstitialAd();

                        viewFlipperBSaved.setDisplayedChild(0);
                        tvImageBSaved.setTextColor(getResources().getColor(android.R.color.white));
                        tvVideoBSaved.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    }
                });
                // Raised before show() so that the onStop caused by the full-screen ad is not
                // treated as leaving the app.
                isInterstitialShowing = true;
                mInterstitialAd.show(MainActivity.this);
            } else {

                viewFlipperBSaved.setDisplayedChild(0);
                tvImageBSaved.setTextColor(getResources().getColor(android.R.color.white));
                tvVideoBSaved.setTextColor(getResources().getColor(android.R.color.darker_gray));
            }
        });

        // Same flow as the image label, but it selects the flipper's child 1 and highlights the
        // video label.
        tvVideoBSaved.setOnClickListener(v -> {
            if (mInterstitialAd != null) {
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitialAd = null;
                        loadInterstitialAd();

                        viewFlipperBSaved.setDisplayedChild(1);
                        tvVideoBSaved.setTextColor(getResources().getColor(android.R.color.white));
                        tvImageBSaved.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        mInterstitialAd = null;
                        loadInterstitialAd();

                        viewFlipperBSaved.setDisplayedChild(1);
                        tvVideoBSaved.setTextColor(getResources().getColor(android.R.color.white));
                        tvImageBSaved.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    }
                });
                isInterstitialShowing = true;
                mInterstitialAd.show(MainActivity.this);
            } else {

                viewFlipperBSaved.setDisplayedChild(1);
                tvVideoBSaved.setTextColor(getResources().getColor(android.R.color.white));
                tvImageBSaved.setTextColor(getResources().getColor(android.R.color.darker_gray));
            }
        });

        // Both buttons on the saved panel launch the same package as the business panel's buttons.
        btnImageBSaved.setOnClickListener(v -> openWhatsApp("com.whatsapp.w4b"));
        btnVideoBSaved.setOnClickListener(v -> openWhatsApp("com.whatsapp.w4b"));


        layoutStatus = findViewById(R.id.layoutStatus);
        layoutBStatus = findViewById(R.id.layoutBStatus);
        tabStatus = findViewById(R.id.tabStatus);
        tabBStatus = findViewById(R.id.tabBStatus);

        tabSaved = findViewById(R.id.tabSaved);
        // Exactly one of the three panel layouts is visible at a time; the first panel is the
        // starting one, and each tab handler below keeps this rule by hiding the other two.
        layoutStatus.setVisibility(View.VISIBLE);
        layoutBStatus.setVisibility(View.GONE);
        layoutSavedStatus.setVisibility(View.GONE);

        // Tab switches follow the same ad-gated pattern as the labels, so with an ad loaded the
        // panel changes only after the ad is closed or fails to show.
        tabStatus.setOnClickListener(v -> {
            if (mInterstitialAd != null) {
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        mInterstitialAd = null;
                        loadInterstitialAd();

                        layoutStatus.setVisibility(View.VISIBLE);
                        layoutBStatus.setVisibility(View.GONE);
                        layoutSavedStatus.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {

                        mInterstitialAd = null;
                        loadInterstitialAd();

                        layoutStatus.setVisibility(View.VISIBLE);
                        layoutBStatus.setVisibility(View.GONE);
                        layoutSavedStatus.setVisibility(View.GONE);
                    }
                });
                // Raised before show() for the same reason as in the label handlers: the stop
                // under the ad must not trigger an app-open ad on return.
                isInterstitialShowing = true;
                mInterstitialAd.show(MainActivity.this);
            } else {

                layoutStatus.setVisibility(View.VISIBLE);
                layoutBStatus.setVisibility(View.GONE);
                layoutSavedStatus.setVisibility(View.GONE);
            }
        });


        // Shows only the business panel, with the same ad gating as the other tabs.
        tabBStatus.setOnClickListener(v -> {
            if (mInterstitialAd != null) {
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        mInterstitialAd = null;
                        loadInterstitialAd();

                        layoutStatus.setVisibility(View.GONE);
                        layoutBStatus.setVisibility(View.VISIBLE);
                        layoutSavedStatus.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {

                        mInterstitialAd = null;
                        loadInterstitialAd();

                        layoutStatus.setVisibility(View.GONE);
                        layoutBStatus.setVisibility(View.VISIBLE);
                        layoutSavedStatus.setVisibility(View.GONE);
                    }
                });
                isInterstitialShowing = true;
                mInterstitialAd.show(MainActivity.this);
            } else {

                layoutStatus.setVisibility(View.GONE);
                layoutBStatus.setVisibility(View.VISIBLE);
                layoutSavedStatus.setVisibility(View.GONE);
            }
        });

        // Shows only the saved panel, with the same ad gating as the other tabs.
        tabSaved.setOnClickListener(v -> {
            if (mInterstitialAd != null) {
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        mInterstitialAd = null;
                        loadInterstitialAd();

                        layoutStatus.setVisibility(View.GONE);
                        layoutBStatus.setVisibility(View.GONE);
                        layoutSavedStatus.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {

                        mInterstitialAd = null;
                        loadInterstitialAd();

                        layoutStatus.setVisibility(View.GONE);
                        layoutBStatus.setVisibility(View.GONE);
                        layoutSavedStatus.setVisibility(View.VISIBLE);
                    }
                });
                isInterstitialShowing = true;
                mInterstitialAd.show(MainActivity.this);
            } else {

                layoutStatus.setVisibility(View.GONE);
                layoutBStatus.setVisibility(View.GONE);
                layoutSavedStatus.setVisibility(View.VISIBLE);
            }
        });


        // Unlike the other labels, the first panel's labels go through showInterstitialAd, which
        // adds the 30-second minimum gap between interstitials.
        tvImage.setOnClickListener(v -> {
            showInterstitialAd(() -> {
                // Runs once the ad closes, or right away when no ad is shown
                viewFlipper.setDisplayedChild(0);
                tvImage.setTextColor(getResources().getColor(android.R.color.white));
                tvVideo.setTextColor(getResources().getColor(android.R.color.darker_gray));
            });
        });

        tvVideo.setOnClickListener(v -> {
            showInterstitialAd(() -> {
                viewFlipper.setDisplayedChild(1);
                tvVideo.setTextColor(getResources().getColor(android.R.color.white));
                tvImage.setTextColor(getResources().getColor(android.R.color.darker_gray));
            });
        });


        // The business panel's labels use the direct ad-gated pattern with no time gap, selecting
        // child 0 for images and child 1 for videos.
        tvImageB.setOnClickListener(v -> {
            if (mInterstitialAd != null) {
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        mInterstitialAd = null;
                        loadInterstitialAd();

                        viewFlipperB.setDisplayedChild(0);
                        tvImageB.setTextColor(getResources().getColor(android.R.color.white));
                        tvVideoB.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {

                        mInterstitialAd = null;
                        loadInterstitialAd();

                        viewFlipperB.setDisplayedChild(0);
                        tvImageB.setTextColor(getResources().getColor(android.R.color.white));
                        tvVideoB.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    }
                });
                isInterstitialShowing = true;
                mInterstitialAd.show(MainActivity.this);
            } else {

                viewFlipperB.setDisplayedChild(0);
                tvImageB.setTextColor(getResources().getColor(android.R.color.white));
                tvVideoB.setTextColor(getResources().getColor(android.R.color.darker_gray));
            }
        });

        tvVideoB.setOnClickListener(v -> {
            if (mInterstitialAd != null) {
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        mInterstitialAd = null;
                        loadInterstitialAd();

                        viewFlipperB.setDisplayedChild(1);
                        tvVideoB.setTextColor(getResources().getColor(android.R.color.white));
                        tvImageB.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {

                        mInterstitialAd = null;
                        loadInterstitialAd();

                        viewFlipperB.setDisplayedChild(1);
                        tvVideoB.setTextColor(getResources().getColor(android.R.color.white));
                        tvImageB.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    }
                });
                isInterstitialShowing = true;
                mInterstitialAd.show(MainActivity.this);
            } else {

                viewFlipperB.setDisplayedChild(1);
                tvVideoB.setTextColor(getResources().getColor(android.R.color.white));
                tvImageB.setTextColor(getResources().getColor(android.R.color.darker_gray));
            }
        });

        // Both flippers start on child 0, matching the default highlighted image labels.
        viewFlipper.setDisplayedChild(0);
        viewFlipperB.setDisplayedChild(0);


        // The image and video buttons of the first panel launch the same package; which grid is
        // showing does not matter.
        btnImage.setOnClickListener(v -> {
            openWhatsApp("com.whatsapp");
        });

        btnVideo.setOnClickListener(v -> {
            openWhatsApp("com.whatsapp");
        });


        btnImageB.setOnClickListener(v -> {
            openWhatsApp("com.whatsapp.w4b");
        });

        btnVideoB.setOnClickListener(v -> {
            openWhatsApp("com.whatsapp.w4b");
        });

        // Each adapter gets openMedia as its item-click action, so every grid opens media the same
        // way. These first adapters hold empty lists until the scans below fill them.
        imageAdapter = new StatusAdapter(MainActivity.this, imageList, this::openMedia);
        videoAdapter = new StatusAdapter(MainActivity.this, videoList, this::openMedia);
        imageRecyclerView.setAdapter(imageAdapter);
        videoRecyclerView.setAdapter(videoAdapter);

        imageAdapterB = new StatusAdapter(MainActivity.this, imageListB, this::openMedia);
        videoAdapterB = new StatusAdapter(MainActivity.this, videoListB, this::openMedia);
        imageRecyclerViewB.setAdapter(imageAdapterB);
        videoRecyclerViewB.setAdapter(videoAdapterB);

        imageAdapterBSaved = new StatusAdapter(MainActivity.this, imageListBSaved, this::openMedia);
        videoAdapterBSaved = new StatusAdapter(MainActivity.this, videoListBSaved, this::openMedia);
        imageRecyclerViewBSaved.setAdapter(imageAdapterBSaved);
        videoRecyclerViewBSaved.setAdapter(videoAdapterBSaved);

        // Permission is requested first, but the scans run right away regardless; without access
        // they find nothing and show the empty labels. onResume, which follows onCreate, scans
        // again once access is held, which is how granting access from the settings screen gets
        // picked up.
        checkStoragePermission();
        loadSavedStatusFiles();
        loadStatusFiles();
        loadBusinessStatusFiles();
    }


    /**
     * Launches another app's home screen. The two known package strings get an explicit launcher
     * component; any other package is matched by package alone. Any exception from startActivity,
     * such as the target not being installed, ends in a toast that names the app, chosen from the
     * package string.
     */
    private void openWhatsApp(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK makes the launched app start in its own task instead of being stacked on
            // this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            if (packageName.equals("com.whatsapp")) {
                intent.setComponent(new ComponentName(packageName, "com.whatsapp.HomeActivity"));
            } else if (packageName.equals("com.whatsapp.w4b")) {
                intent.setComponent(new ComponentName(packageName, "com.whatsapp.Main"));
            } else {
                intent.setPackage(packageName);
            }

            startActivity(intent);
        } catch (Exception e) {

            String appName = packageName.equals("com.whatsapp.w4b") ? "WhatsApp Business" : "WhatsApp";
            Toast.makeText(this, appName + " not found", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Refills the first panel from storage. Candidate folders are tried in order, and the first
     * that exists and can be listed wins; the break stops further paths, so files from two
     * locations are never merged. For example, a folder holding a.jpg, b.mp4 and .nomedia yields
     * one image and one video.
     */
    private void loadStatusFiles() {
        imageList.clear();
        videoList.clear();

        String[] possiblePaths = {
                "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses",
                "/WhatsApp/Media/.Statuses",
                "/Android/media/com.whatsapp/WhatsApp/accounts/1002/Media/.Statuses"
        };

        boolean foundStatus = false;
        for (String path : possiblePaths) {
            File statusFolder = new File(Environment.getExternalStorageDirectory() + path);
            // A path that exists but returns null from listFiles, because it is not a directory or
            // cannot be read, does not count as found, and the loop moves on to the next
            // candidate.
            if (statusFolder.exists()) {
                File[] files = statusFolder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // The suffix test is case-sensitive, so only lower-case .mp4, .jpg and
                        // .png count; a name like "A.JPG" or "c.jpeg" is skipped.
                        if (file.getName().endsWith(".mp4")) {
                            videoList.add(new StatusModel(file, true));
                        } else if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) {
                            imageList.add(new StatusModel(file, false));
                        }
                    }
                    foundStatus = true;
                    break;
                }
            }
        }

        // The labels are updated in both cases below, so an unreadable folder and an empty folder
        // look the same on screen.
        if (imageList.isEmpty()) tvNoImageFound.setVisibility(View.VISIBLE);
        else tvNoImageFound.setVisibility(View.GONE);
        if (videoList.isEmpty()) tvNoVideoFound.setVisibility(View.VISIBLE);
        else tvNoVideoFound.setVisibility(View.GONE);

        // Fresh adapters are bound only when a folder was read. Otherwise the previously attached
        // adapters stay in place and are told that their lists were emptied.
        if (foundStatus) {
            imageAdapter = new StatusAdapter(MainActivity.this, imageList, this::openMedia);
            videoAdapter = new StatusAdapter(MainActivity.this, videoList, this::openMedia);
            imageRecyclerView.setAdapter(imageAdapter);
            videoRecyclerView.setAdapter(videoAdapter);
        } else {
            imageAdapter.notifyDataSetChanged();
            videoAdapter.notifyDataSetChanged();
            // Because onResume calls this scan, the toast appears on every return to the screen
            // while no folder is found.
            Toast.makeText(this, "WhatsApp status folder not found. Open WhatsApp and view statuses first.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same scan as loadStatusFiles for the business panel, with its own two candidate folders,
     * lists, labels and adapters.
     */
    private void loadBusinessStatusFiles() {
        imageListB.clear();
        videoListB.clear();



        String[] possiblePaths = {
                "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses",
                "/WhatsApp Business/Media/.Statuses"
        };

        boolean foundStatus = false;
        for (String path : possiblePaths) {
            File statusFolder = new File(Environment.getExternalStorageDirectory() + path);
            if (statusFolder.exists()) {
                File[] files = statusFolder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.getName().endsWith(".mp4")) {
                            videoListB.add(new StatusModel(file, true));
                        } else if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) {
                            imageListB.add(new StatusModel(file, false));
                        }
                    }
                    foundStatus = true;
                    break;
                }
            }
        }

        if (imageListB.isEmpty()) tvNoImageFoundB.setVisibility(View.VISIBLE);
        else tvNoImageFoundB.setVisibility(View.GONE);
        if (videoListB.isEmpty()) tvNoVideoFoundB.setVisibility(View.VISIBLE);
        else tvNoVideoFoundB.setVisibility(View.GONE);

        if (foundStatus) {
            imageAdapterB = new StatusAdapter(MainActivity.this, imageListB, this::openMedia);
            videoAdapterB = new StatusAdapter(MainActivity.this, videoListB, this::openMedia);
            imageRecyclerViewB.setAdapter(imageAdapterB);
            videoRecyclerViewB.setAdapter(videoAdapterB);
        } else {
            imageAdapterB.notifyDataSetChanged();
            videoAdapterB.notifyDataSetChanged();
            Toast.makeText(this, "WhatsApp Business status folder not found. View statuses first.", Toast.LENGTH_LONG).show();
        }
    }



    /**
     * On Android 11 and later, the needed access is the all-files special permission, which can
     * only be granted in system settings; the result is not delivered back, so onResume's check
     * picks it up. Older versions use the runtime READ_EXTERNAL_STORAGE dialog, which is answered
     * in onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {

            if (!Environment.isExternalStorageManager()) {

                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // The "package:" URI opens the settings page for this app directly rather than the
                // general list.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        } else {


            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Only the first result is checked because only one permission is requested. An empty result
     * array, as when the request is cancelled, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                loadStatusFiles();
                loadBusinessStatusFiles();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Unlike the status scans, this reads one fixed folder with no fallback paths and shows no
     * toast when it is missing; a missing folder simply leaves both lists empty.
     */
    private void loadSavedStatusFiles() {
        imageListBSaved.clear();
        videoListBSaved.clear();

        String storagePath = Environment.getExternalStorageDirectory() + "/StatusSaver/SavedStatuses";
        File saverDirectory = new File(storagePath);

        if (saverDirectory.exists()) {
            File[] files = saverDirectory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".mp4")) {
                        videoListBSaved.add(new StatusModel(file, true));
                    } else if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) {
                        imageListBSaved.add(new StatusModel(file, false));
                    }
                }
            }
        }

        if (imageListBSaved.isEmpty()) tvNoImageFoundBSaved.setVisibility(View.VISIBLE);
        else tvNoImageFoundBSaved.setVisibility(View.GONE);
        if (videoListBSaved.isEmpty()) tvNoVideoFoundBSaved.setVisibility(View.VISIBLE);
        else tvNoVideoFoundBSaved.setVisibility(View.GONE);

        // Adapters are rebuilt only when at least one saved file was found. With both lists empty,
        // the earlier adapters remain attached and are told that their lists were emptied.
        if (!imageListBSaved.isEmpty() || !videoListBSaved.isEmpty()) {
            imageAdapterBSaved = new StatusAdapter(MainActivity.this, imageListBSaved, this::openMedia);
            videoAdapterBSaved = new StatusAdapter(MainActivity.this, videoListBSaved, this::openMedia);
            imageRecyclerViewBSaved.setAdapter(imageAdapterBSaved);
            videoRecyclerViewBSaved.setAdapter(videoAdapterBSaved);
        } else {
            imageAdapterBSaved.notifyDataSetChanged();
            videoAdapterBSaved.notifyDataSetChanged();
        }
    }


    /**
     * Videos are passed to VideoPlayerActivity as an absolute path string, while images go to the
     * dialog fragment as the File itself. The "imageDialog" tag names the fragment in the support
     * fragment manager.
     */
    private void openMedia(StatusModel statusModel) {
        if (statusModel.isVideo()) {
            Intent intent = new Intent(MainActivity.this, VideoPlayerActivity.class);
            intent.putExtra(VideoPlayerActivity.EXTRA_VIDEO_PATH, statusModel.getFile().getAbsolutePath());
            startActivity(intent);
        } else {
            ImageDialogFragment imageDialogFragment = ImageDialogFragment.newInstance(statusModel.getFile());
            imageDialogFragment.show(getSupportFragmentManager(), "imageDialog");
        }
    }

    @Override
    protected void onStop() {

        // onStop also fires when this activity is covered by SmsActivity, VideoPlayerActivity, the
        // share chooser or the settings screen. Coming back from any of them counts as a return
        // and triggers the app-open ad. The stop under an interstitial or app-open ad shown here
        // does not, so closing an ad never shows another.
        super.onStop();
        // Example: pressing Home with no ad on screen leaves both flags false, so this becomes
        // true and the next onStart shows an app-open ad. Closing an interstitial has the stop
        // happen with isInterstitialShowing true, so the result is false.
        isFromBackground = !isAdShowing && !isInterstitialShowing;
        isInterstitialShowing = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared before loading, so a later onStart without a new qualifying stop
        // does not show another ad.
        if (isFromBackground) {
            isFromBackground = false;
            loadAndShowAppOpenAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On Android 11 and later without all-files access, no scan runs and the toast repeats on
        // every resume; the lists keep whatever they held before.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Toast.makeText(this, "Please grant All Files Access permission.", Toast.LENGTH_SHORT).show();
            } else {

                loadStatusFiles();
                loadBusinessStatusFiles();
                loadSavedStatusFiles();
            }
        } else {

            loadStatusFiles();
            loadBusinessStatusFiles();
            loadSavedStatusFiles();
        }
    }

    /**
     * Sends a plain-text message with a subject through the system chooser, so the user picks the
     * target app each time.
     */
    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Status Saver App");
        String shareMessage = "Download Status Saver:\n" +
                "https://play.google.com/store/apps/details?id=" + "com.pelvavex";
        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(intent, "Share via"));
    }


    /**
     * Loading is asynchronous. On success the ad is stored and given the default callbacks; on
     * failure the field is cleared and nothing retries here, so the next attempt waits until
     * another path calls this method, usually after an ad closes.
     */
    private void loadInterstitialAd() {
        String adUnitId;

        adUnitId = "ca-app-pub-0000000000000000/1111111111";

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        setupAdCallbacks();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull com.google.android.gms.ads.LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Default callbacks for a freshly loaded ad. Each click handler attaches its own callback
     * before showing, which replaces this one for that showing.
     */
    private void setupAdCallbacks() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    mInterstitialAd = null;
                    loadInterstitialAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    // Failing to show clears the ad without starting a new load, unlike dismissal.
                    mInterstitialAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {

                }
            });
        }
    }

    /**
     * Shows the interstitial only if one is loaded and more than 30 seconds have passed since the
     * last one shown through this method; the action runs after the ad or at once. Example: last
     * shown at 100000 ms, tapped at 115000 ms, a gap of 15000, so the action runs immediately and
     * the ad is kept. A gap of exactly 30000 also skips the ad, because the test is strictly
     * greater.
     */
    private void showInterstitialAd(Runnable onAdDismissedAction) {
        long now = System.currentTimeMillis();

        if (mInterstitialAd != null && (now - lastInterstitialShownTime) > INTERSTITIAL_MIN_INTERVAL) {
            // The time is recorded before show(), so even a show that fails starts a new 30-second
            // window.
            lastInterstitialShownTime = now;
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    mInterstitialAd = null;
                    loadInterstitialAd();
                    onAdDismissedAction.run();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    mInterstitialAd = null;
                    loadInterstitialAd();
                    onAdDismissedAction.run();
                }
            });
            // Raised so that the onStop under this ad does not count as leaving the app.
            isInterstitialShowing = true;
            mInterstitialAd.show(MainActivity.this);
        } else {
            onAdDismissedAction.run();
        }
    }
    /**
     * A cached app-open ad is shown at once; otherwise a portrait ad is loaded and shown as soon
     * as it arrives. A failed load is only logged and appOpenAd stays null, so the next qualifying
     * return tries again.
     */
    private void loadAndShowAppOpenAd() {
        if (appOpenAd != null) {
            showAdIfAvailable();
            return;
        }
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                this, "ca-app-pub-0000000000000000/2222222222", request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        Log.d(TAG, "Ad loaded successfully in MainActivity");
                        appOpenAd = ad;
                        showAdIfAvailable();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG, "Ad failed to load in MainActivity: " + loadAdError.getMessage());
                    }
                });
    }

    /**
     * The isAdShowing guard stops a second show while one is on screen. It is raised before show()
     * so that onStop under the ad does not flag a background return. On dismissal or failure the
     * ad is dropped, so each loaded ad is shown at most once and the next return loads a fresh
     * one.
     */
    private void showAdIfAvailable() {
        if (appOpenAd == null || isAdShowing) {
            return;
        }
        isAdShowing = true;
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "Ad dismissed in MainActivity");
                isAdShowing = false;
                appOpenAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Log.d(TAG, "Ad failed to show in MainActivity: " + adError.getMessage());
                isAdShowing = false;
                appOpenAd = null;
            }
        });
        appOpenAd.show(this);
    }

}
