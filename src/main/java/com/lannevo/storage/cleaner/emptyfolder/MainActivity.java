/*
 * Scans device storage for empty directories, deletes each one and lists it with a running number,
 * with options to include the Android folder, hidden folders and a removable SD card. Tapping the
 * folder image checks storage permissions or requests them, then startanimation resets the list
 * and count and a background task walks primary external storage (and the SD card when enabled)
 * through getDir. Each empty directory reaches scanDirectory, which posts a numbered entry to the
 * list on the UI thread and deletes the directory, falling back to a DocumentFile from the saved
 * SD tree URI. The SD option depends on a tree URI picked with the system folder picker, checked
 * to be an SD root and stored in default shared preferences under "sdCardUri". Interstitial and
 * banner ads, limited by a stored display count, and a rating dialog run alongside the scan.
 */
package com.lannevo.storage.cleaner.emptyfolder;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lannevo.storage.cleaner.R;
import com.lannevo.storage.cleaner.duplicatefiles.utils.Ad_Global;
import com.lannevo.storage.cleaner.duplicatefiles.utils.AppPref;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the scan options, the result list with its adapter, and the ad objects as fields shared by
 * the UI callbacks and the background scan task.
 */
public class MainActivity extends AppCompatActivity {
    AVLoadingIndicatorView avi;
    Dialog main_dialog;
    /**
     * Number of empty folders found in the current scan; startanimation sets it to 0,
     * scanDirectory increments it on the background thread, and showResultDialog displays it.
     */
    int count;
    AlertDialog mMyDialog;
    CheckBox android_checkBox, hidden_checkBox, sd_checkBox;
    CircleProgressView circle_progress;
    /**
     * Mirror the three checkboxes; getDir reads scan_android and scan_hidden, and doInBackground
     * reads sd_status to decide whether the SD card is walked too.
     */
    boolean scan_hidden = false, scan_android = false, sd_status = false;
    ImageView getFolder;
    ArrayList<String> dataList;
    TextView scanfileText;
    /**
     * Checked by hasPermissions and requested with request code 1, which
     * onRequestPermissionsResult handles.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    ArrayAdapter<String> adapter;
    ListView listview;
    Context context;
    InterstitialAd admob_interstitial;
    AdRequest interstitial_adRequest;
    MainActivity mainActivity;
    SharedPreferences dataPref;
    /**
     * Tree URI of the chosen SD card in this activity instance, set from a picker result or from a
     * saved SD root when the box is ticked.
     */
    Uri sd_uri;
    /**
     * Saved tree URI string, reloaded from preferences in every onResume; the SD checkbox listener
     * and getDocumentFile parse this string rather than sd_uri.
     */
    String sdUri;
    MyBounceInterpolator interpolator;
    Animation animTranslator;
    @BindView(R.id.toolbarempty)
    Toolbar toolbarempty;

    @BindView(R.id.toolbarTextempty)
    public TextView toolbarTextempty;
    private Unbinder unbinder;
    String title = "If you enjoy using Empty Folder Cleaner App, would you mind taking a moment to rate it? It won’t take more than a minute.";
    private static final String TAG = "``tag";
    /**
     * True from startanimation until the result dialog's OK button; the scan button does nothing
     * while it is set.
     */
    boolean busy = false;
    /**
     * Static count of result dialog dismissals, reset in onCreate; an interstitial is tried when
     * it is even (0, 2, 4 ...), so on every second dismissal.
     */
    public static int adCounter;
    String playStoreUrl = "https://play.google.com/store/apps/details?id=com.app.emptyfoldercleaner&hl=en";


    /**
     * Shows the rating dialog unless "shownever" is set in the app's private preferences, which
     * only a submitted feedback form sets; once set, a toast is shown instead.
     */
    private void showDialog() {
        final SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("com.lannevo.storage.cleaner.duplicatefiles", Context.MODE_PRIVATE);
        RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .session(1)
                .threshold(4)
                .title(title)
                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                .titleTextColor(R.color.black)
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.colorPrimary)
                .negativeButtonTextColor(R.color.colorPrimary)
                .feedbackTextColor(R.color.colorPrimary)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.colorAccent)
                .playstoreUrl(playStoreUrl)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putBoolean("shownever", true);
                        editor.commit();

                    }
                })
                .build();

        if (!sharedpreferences.getBoolean("shownever", false)) {
            ratingDialog.show();
        } else {
            Toast.makeText(MainActivity.this, "Already Submitted", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Returns false on the first permission not granted. Below Android M, or with a null context
     * or array, the loop is skipped and it returns true, since runtime grants only exist from M
     * on.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sorts the reply to request code 1 into returnValue: 0 when every permission was granted, 1
     * when a denial can still show a rationale, 2 when a denial cannot (the "don't ask again"
     * case). For example, READ denied with rationale true and WRITE granted gives 1, so the
     * request is repeated; 0 starts the scan and 2 opens show_alert.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        int returnValue = 0;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // The break on 2 stops the loop so a later denied permission with a rationale
                // cannot turn a permanent denial back into 1.
                for (int index = 0; index < permissions.length; index++) {
                    String permission = permissions[index];
                    if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        boolean showRationale = true;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            showRationale = shouldShowRequestPermissionRationale(permission);
                        }
                        if (!showRationale) {
                            returnValue = 2;
                            break;
                        } else {
                            returnValue = 1;
                        }
                    }
                }

                if (returnValue == 1) {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 1);
                } else if (returnValue == 0) {
                    startanimation();
                    new getAllEmptyFolder().execute();
                } else {
                    show_alert();
                }
            }
        }
    }

    /**
     * Shows a dialog that can't be cancelled, whose only button opens this app's system settings
     * page with request code 1005; onActivityResult handles only 100, so nothing happens on
     * return. mMyDialog keeps the shown dialog so the button can dismiss it.
     */
    public void show_alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("This application requires permission. Please ensure that this is enabled in settings, then press the back button to continue ");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 1005);
                mMyDialog.dismiss();
            }
        });
        mMyDialog = builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            dataPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            sdUri = dataPref.getString("sdCardUri", null);
            // sd_uri is set by a picker result or a saved SD root ticked in this activity
            // instance. A checked box without one is reset.
            if (sd_checkBox.isChecked() && sd_uri == null) {
                sd_checkBox.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Prepares an interstitial only while the stored ad count has not passed Ad_Global.showcount;
     * when npaflag is set the request carries the npa=1 extra for non-personalized ads. Any
     * exception is printed and admob_interstitial keeps its previous value.
     */
    private void LoadAd() {
        try {
            if (AppPref.getCount(this) > Ad_Global.showcount) {
                return;
            }
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(Ad_Global.AD_Full);
            if (Ad_Global.npaflag) {
                Log.d("NPA", "" + Ad_Global.npaflag);
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                Log.d("NPA", "" + Ad_Global.npaflag);
                interstitial_adRequest = new AdRequest.Builder()
                        .build();
            }

            admob_interstitial.setAdListener(new InterstitialListener());
            admob_interstitial.loadAd(interstitial_adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only loads a new interstitial; used after an ad closes or when none is ready, so the next
     * BackPressedAd has one to show.
     */
    private void BackScreen() {
        LoadAd();
    }

    /**
     * Shows a loaded interstitial and first raises the stored ad count, which in time stops LoadAd
     * and loadBannerAd; with no ad object or one still loading it asks for another load instead.
     */
    private void BackPressedAd() {
        if (admob_interstitial == null) {
            BackScreen();
        } else if (admob_interstitial.isLoaded()) {
            AppPref.setCount(this, AppPref.getCount(this) + 1);
            admob_interstitial.show();
        } else {
            BackScreen();
        }
    }

    /**
     * Only onAdClosed acts, loading the next interstitial once the shown one is dismissed.
     */
    class InterstitialListener extends AdListener {
        @Override
        public void onAdLoaded() {


        }

        @Override
        public void onAdFailedToLoad(int i) {


        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            BackScreen();
        }
    }

    /**
     * Adds a smart banner to the adView container, which stays hidden until an ad loads or opens
     * and is hidden again if loading fails; skipped once the stored ad count passes the same limit
     * LoadAd uses.
     */
    private void loadBannerAd() {
        if (AppPref.getCount(this) > Ad_Global.showcount) {
            return;
        }

        // GONE up front so an empty container takes no space until onAdLoaded makes it visible.
        final RelativeLayout layout = findViewById(R.id.adView);
        layout.setVisibility(View.GONE);

        final AdView mAdView = new AdView(MainActivity.this);

        mAdView.setAdUnitId(Ad_Global.AD_Banner);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest;
        if (Ad_Global.npaflag) {
            Log.d("NPA", "" + Ad_Global.npaflag);
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            Log.d("NPA", "" + Ad_Global.npaflag);
            adRequest = new AdRequest.Builder()
                    .build();
        }


        layout.addView(mAdView);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                layout.setVisibility(View.VISIBLE);
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
        mAdView.loadAd(adRequest);
    }

    /**
     * A tree URI counts as an SD card root only when it comes from the external storage documents
     * provider, names a volume root rather than a subfolder, and is not the primary (internal)
     * volume.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean checkIfSDCardRoot(Uri uri) {
        return isExternalStorageDocument(uri)
                && isRootUri(uri) && !isInternalStorage(uri);
    }

    /**
     * This provider's tree document ids have the form volume:path, so an id ending in ':' has an
     * empty path and names the whole volume.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static boolean isRootUri(Uri uri) {
        String treeDocId = DocumentsContract.getTreeDocumentId(uri);
        return treeDocId.endsWith(":");
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean isInternalStorage(Uri uri) {
        // The primary volume's document ids contain "primary", which is how internal storage is
        // told apart from a removable card.
        return isExternalStorageDocument(uri) && DocumentsContract.getTreeDocumentId(uri).contains("primary");
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Shows the sdcard_dialog layout, set after show() as the ProgressDialog needs; its OK button
     * dismisses it and opens the folder picker. The local main_dialog hides the field of the same
     * name, so the result dialog field is left untouched.
     */
    private void SDcardDialog(Context context) {
        final Dialog main_dialog = new ProgressDialog(context);
        main_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        main_dialog.setCancelable(false);
        main_dialog.setCanceledOnTouchOutside(false);
        main_dialog.show();
        main_dialog.setContentView(R.layout.sdcard_dialog);
        Button ok_sd = main_dialog.findViewById(R.id.ok_sd);
        ok_sd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (main_dialog != null) {
                    main_dialog.dismiss();
                }
                performFileSearch();
            }
        });
    }

    /**
     * Request code 100 is the only one onActivityResult acts on.
     */
    public void performFileSearch() {
// Request Storage Access here
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, 100);
    }

    /**
     * Acts only on a successful picker result. The picked tree gets persistable read and write
     * permission so access survives a restart; only a URI passing checkIfSDCardRoot is saved under
     * "sdCardUri" and ticks the box with sd_status true, and any other choice or a missing intent
     * unticks it. A cancelled picker skips this block.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
// If the request code seen here doesn't match, it's the response to some other intent,
// and the below code shouldn't run at all.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
// The URI of the selected document tree is contained in the returned intent.
            sd_uri = null;
            if (dataPref == null) {
                dataPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            }
            SharedPreferences.Editor editor = dataPref.edit();
            if (data != null) {
                sd_uri = data.getData();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Persisting the grant is what lets the saved "sdCardUri" string be used by
                    // getDocumentFile in later sessions.
                    getContentResolver().takePersistableUriPermission(sd_uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                if (checkIfSDCardRoot(sd_uri)) {
                    editor.putString("sdCardUri", sd_uri.toString());
                    sd_checkBox.setChecked(true);
                    sd_status = true;
                } else {
                    Toast.makeText(context, "Please Select Right SD Card.", Toast.LENGTH_SHORT).show();
                    sd_checkBox.setChecked(false);
                    sd_status = false;
                }
            } else {
                sd_checkBox.setChecked(false);
                sd_status = false;
            }
            editor.commit();
            editor.apply();
        }
    }

    /**
     * Ads are started inside a try so their failures can't stop setup. The toolbar fields are
     * usable only after ButterKnife.bind, and the list adapter wraps dataList directly, so changes
     * to that list show after notifyDataSetChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        mainActivity = this;
        getFolder = findViewById(R.id.getFolder);
        // Resetting the static counter on each creation makes the first result dismissal in this
        // activity try an interstitial.
        adCounter= 0;

        try {
            LoadAd();
            loadBannerAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        avi = findViewById(R.id.avi);

        unbinder = ButterKnife.bind(this);

        toolbarempty.setNavigationIcon(R.drawable.back);
        toolbarempty.setTitle("");
        setSupportActionBar(toolbarempty);
        toolbarTextempty.setText(R.string.app_nameempty);

        android_checkBox = findViewById(R.id.is_android);
        hidden_checkBox = findViewById(R.id.is_hidden);
        sd_checkBox = findViewById(R.id.is_sd);

        scanfileText = findViewById(R.id.scanfileText);
        listview = findViewById(R.id.listview);
        dataList = new ArrayList<String>();
        adapter = new ArrayAdapter<String>(this, R.layout.listview_item
                , R.id.list_content, dataList);
        listview.setAdapter(adapter);
        circle_progress = findViewById(R.id.circle_progress);

        // Each checkbox listener copies its checked state into the matching scan flag, which the
        // next scan reads.
        android_checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (android_checkBox.isChecked()) {
                    scan_android = true;
                } else {
                    scan_android = false;
                }
                Log.i("```TAG", "onCreate1" + scan_android + " - " + scan_hidden + " - " + sd_status);
            }
        });
        hidden_checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hidden_checkBox.isChecked()) {
                    scan_hidden = true;
                } else {
                    scan_hidden = false;
                }
                Log.i("```TAG", "onCreate2" + scan_android + " - " + scan_hidden + " - " + sd_status);
            }
        });
        // Ticking the SD box reuses the saved tree URI when it is still an SD root; with none
        // saved or a non-root one it opens SDcardDialog and leaves the box ticked while the picker
        // runs. Below Lollipop nothing else runs, so sd_status stays false.
        sd_checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sd_checkBox.isChecked()) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Log.i("`q", "onClick: " + sdUri);
                            if (sdUri == null) {
                                Log.i("`q", "onClick: 1");
                                SDcardDialog(context);

                            } else if (!checkIfSDCardRoot(Uri.parse(sdUri))) {
                                Log.i("`q", "onClick: 2");
                                SDcardDialog(context);
                            } else {
                                Log.i("`q", "onClick: 3");
                                sd_uri = Uri.parse(sdUri);
                                sd_status = true;
                                sd_checkBox.setChecked(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    sd_status = false;
                }
                Log.i("```TAG", "onCreate3" + scan_android + " - " + scan_hidden + " - " + sd_status);
            }
        });
        getFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // busy is true from startanimation until the result dialog's OK button clears it.
                // This stops a second scan from starting while one is running or its result is
                // still shown.
                if (!busy) {
                    // Below Android M storage access is granted at install, so the scan starts at
                    // once; from M on a missing grant hands the start to
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!hasPermissions(context, PERMISSIONS)) {
                            requestPermissions(PERMISSIONS, 1);
                        } else {
                            startanimation();
                            new getAllEmptyFolder().execute();
                        }
                    } else {
                        startanimation();
                        new getAllEmptyFolder().execute();
                    }
                }
            }
        });

    }

    /**
     * Resets state for a new scan: shows the progress circle, sets busy, empties dataList and
     * zeroes count. It must run before getAllEmptyFolder executes, since the task only appends to
     * the list and adds to the count.
     */
    public void startanimation() {
        circle_progress.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fadein));
        circle_progress.setVisibility(View.VISIBLE);
        busy = true;
        try {
            if (!dataList.isEmpty()) {
                dataList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        count = 0;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Toolbar up navigation goes through onBackPressed, which finishes the activity.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * applyFontToMenuItem sets each title again as a SpannableString with no spans added, so the
     * menu titles look unchanged.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        for (int i = 0; i < menu.size(); i++) {
            applyFontToMenuItem(menu.getItem(i));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the rate item is handled here; other items go to the superclass.
        if (item.getItemId() == R.id.rate) {
            showDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void applyFontToMenuItem(MenuItem mi) {
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mi.setTitle(mNewTitle);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /*
    Getting All Empty Folder
     */
    private class getAllEmptyFolder extends AsyncTask<Void, Void, Integer> {

        /**
         * Holds the activity captured when the task is created, so onPostExecute can skip the
         * result dialog if the activity is finishing.
         */
        private WeakReference<MainActivity> activityRef = new WeakReference<>(mainActivity);

        public getAllEmptyFolder() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avi.setVisibility(View.VISIBLE);
        }

        /**
         * Walks primary external storage, then the first path from getExtSdCardPaths when the SD
         * option is on (below KitKat the SD card is not walked). The result is always 1; the
         * findings live in count and dataList.
         */
        @Override
        protected Integer doInBackground(Void... voids) {
            getDir(Environment.getExternalStorageDirectory());
            if (sd_status && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getDir(new File(getExtSdCardPaths(context)[0]));
            }
            return 1;
        }

        /**
         * Hides both progress views and shows the result dialog only while the activity is alive,
         * since showing a dialog window on a finishing activity can fail.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            circle_progress.setVisibility(View.INVISIBLE);
            avi.setVisibility(View.GONE);
            settext("Finished..!!");
            if (dataList != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                showResultDialog();
            }
        }
    }

    /**
     * Shows count through the dialog_title format string. The dialog can't be cancelled, so its OK
     * button is the only path that clears busy and allows another scan; when adCounter is even it
     * also tries an interstitial, then adCounter is incremented.
     */
    private void showResultDialog() {

        main_dialog = new ProgressDialog(this);
        main_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        main_dialog.setCancelable(false);
        main_dialog.setCanceledOnTouchOutside(false);
        main_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        main_dialog.show();
        main_dialog.setContentView(R.layout.progress_dialog_layoutempty);
        TextView dialog_title = main_dialog.findViewById(R.id.dialog_title);
        ImageView ok = main_dialog.findViewById(R.id.ok);
        dialog_title.setText(String.format(getResources().getString(R.string.dialog_title), count));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                busy = false;
                if (main_dialog != null) {
                    main_dialog.dismiss();
                    if (adCounter % 2 == 0) {
                        BackPressedAd();
                    }
                }
                adCounter++;
            }
        });
    }

    /**
     * Opens the URL in a separate document task without history; if no activity can handle it, a
     * fixed store developer page is opened instead.
     */
    public void uriparse(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
        }
    }

    /*
    Get All Empty Folder of device
    File- file path
     */
    private void getDir(File file) {
        // Recursive depth-first walk: each subdirectory that passes the filters is shown in the
        // status text, then one with no entries goes to scanDirectory and any other is walked. For
        // example, A holding only an empty B: getDir(A) runs, B is deleted, but A is not checked
        // again, so A is found only by a later scan. Plain files are skipped and LOST.DIR is
        // always excluded.
        try {
            File listFile[] = file.listFiles();
            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {

                    if (listFile[i].isDirectory()) {
                        //Condition for the Android folder
                        if (scan_android || !listFile[i].getName().equalsIgnoreCase("Android")) {
                            //Condition for hidden folder
                            if (scan_hidden || !listFile[i].isHidden()) {
                                if (!listFile[i].getName().equalsIgnoreCase("LOST.DIR")) {
                                    settext(listFile[i].getPath());
                                    File[] children = listFile[i].listFiles();
                                    // listFiles gives null for an unreadable directory, so such
                                    // folders are skipped rather than counted as empty.
                                    if (children == null) {
                                        continue;
                                    }
                                    int size = children.length;
                                    if (size == 0) {
                                        // to delete Empty folder
                                        scanDirectory(listFile[i]);
                                    } else {
                                        getDir(listFile[i]);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the file's canonical path starts with one of the SD roots from getExtSdCardPaths.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isOnExtSdCard(File file, Context c) {
        return getExtSdCardFolder(file, c) != null;
    }

    /*
    List and delete an Empty Folder, using the SD card tree when needed
     */
    private void scanDirectory(final File f) {
        // count is raised on the scan thread and copied to finalCount, so the runnable posted to
        // the UI thread shows this folder's number even if count moves on before it runs.
        count++;
        final int finalCount = count;
        runOnUiThread(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void run() {
                dataList.add(finalCount + " " + f.getPath());
                adapter.notifyDataSetChanged();
                listview.setSelection(adapter.getCount() - 1);
            }
        });
        try {
            Log.i("```TAG", "scanDirectory: FILE" + f.getPath());
            // File.delete is tried first; if it fails for an SD path on Lollipop or later, the
            // folder is deleted through the DocumentFile built from the saved tree URI, otherwise
            // delete is tried once more. A null DocumentFile throws here and is caught below.
            if (!f.delete()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isOnExtSdCard(f, context)) {
                    getDocumentFile(f, false, MainActivity.this).delete();
                } else {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a File on the SD card to a DocumentFile: takes the path relative to the SD root from
     * getExtSdCardFolder and walks it segment by segment from the saved tree root. For example,
     * root /storage/CARD and file /storage/CARD/Music/Old give Music/Old, found as Music then Old.
     * Returns null when the file is off the SD card, its canonical path can't be read or no tree
     * URI is saved.
     */
    @Nullable
    private DocumentFile getDocumentFile(File file, boolean isDirectory, Context activity) {
        String baseFolder = getExtSdCardFolder(file, activity);
        boolean originalDirectory = false;
        if (baseFolder == null) {
            return null;
        }
        String relativePath;
        try {
            String fullPath = file.getCanonicalPath();
            // The +1 skips the separator after the root; a file equal to the root returns the tree
            // root itself.
            if (!baseFolder.equals(fullPath)) {
                relativePath = fullPath.substring(baseFolder.length() + 1);
            } else {
                originalDirectory = true;
                relativePath = null;
            }
        } catch (IOException ex) {
            return null;
        } catch (Exception e) {
            originalDirectory = true;
            relativePath = null;
        }
        Uri treeUri = null;
        if(sdUri !=null){
            treeUri = Uri.parse(sdUri);
        }
        if (treeUri == null) {
            return null;
        }

        // start with root of SD card and then parse through document tree.
        DocumentFile document = DocumentFile.fromTreeUri(activity, treeUri);
        if (originalDirectory)
            return document;
        String[] parts = relativePath.split("\\/");
        for (int i = 0; i < parts.length; i++) {

            DocumentFile nextDocument = document.findFile(parts[i]);
            // A missing segment is created, as a directory for inner segments or when isDirectory
            // is set and as a file otherwise, so the walk always ends on a document.
            if (nextDocument == null) {
                if (i < parts.length - 1 || isDirectory) {
                    nextDocument = document.createDirectory(parts[i]);
                } else {
                    nextDocument = document.createFile("image", parts[i]);
                }
            }
            document = nextDocument;

        }
        return document;
    }

    /**
     * Returns the first SD root that is a prefix of the file's canonical path, or null when none
     * matches or the path can't be resolved.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getExtSdCardFolder(File file, Context context) {
        String[] extSdPaths = getExtSdCardPaths(context);
        try {
            for (int i = 0; i < extSdPaths.length; i++) {
                if (file.getCanonicalPath().startsWith(extSdPaths[i])) {
                    return extSdPaths[i];
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * Finds each secondary volume root from the app's external files dirs: the primary one is
     * skipped and the part before /Android/data is kept, so
     * /storage/CARD/Android/data/<package>/files/external becomes /storage/CARD. Unavailable
     * volumes show up as null entries and are skipped.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String[] getExtSdCardPaths(Context context) {
        List<String> paths = new ArrayList<>();
        for (File file : context.getExternalFilesDirs("external")) {
            if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) {
                    Log.w("log", "Unexpected external file dir: " + file.getAbsolutePath());
                } else {
                    String path = file.getAbsolutePath().substring(0, index);
                    try {
                        path = new File(path).getCanonicalPath();
                    } catch (IOException e) {
                        // Keep non-canonical path.
                    }
                    paths.add(path);
                }
            }
        }
        // With no secondary volume a single fixed path is returned, so callers reading element 0
        // always get one.
        if (paths.isEmpty()) {
            paths.add("/storage/sdcard1");
        }
        return paths.toArray(new String[0]);
    }

    /*
    set text To showProgressBar Running
     */
    private void settext(final String text) {
        // Posts the text to the UI thread, since getDir calls this from the background task.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scanfileText.setText(text);
            }
        });
    }
}
