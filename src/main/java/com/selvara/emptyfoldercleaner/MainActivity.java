package com.selvara.emptyfoldercleaner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class MainActivity extends android.support.v7.app.AppCompatActivity {

    private AdView adView;

    Button cleanButton;
    Button defaultButton;
    String currentPath;
    String scanPath; // the running scan's top folder, taken from currentPath when it starts
    String deletedLog;
    EditText pathField;
    int deletedCount;
    TextView countView;
    TextView statusView;
    boolean scanFinished = false; // set when a scan pass ends without deleting a folder


    // This helper class is used to delete empty directories in a different thread
    private class FolderScanTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... nothings) {
            // Each pass restarts from the top folder until a pass deletes nothing. For top/a/b
            // with b empty: pass 1 deletes b, pass 2 deletes a, and pass 3 finds top empty. That
            // gives deletedCount = 2.
            do {
                // Reset before every pass so that only a deletion in this pass (deleteEmptyFolders
                // sets false) triggers another pass.
                scanFinished = true;

                deleteEmptyFolders(new File(scanPath));
            } while (!scanFinished);
            return null;
        }

        @Override
        protected void onPostExecute(Void nada) {
            // Re-enabled on every outcome. Disabling it in onClick keeps two tasks from sharing
            // the same fields.
            cleanButton.setEnabled(true);

            if (!scanFinished)
                return;

            // An empty log means no pass deleted a folder.
            if (deletedLog.equals("")) {
                statusView.setText(R.string.text_no_empy_subfolders);
            } else {
                statusView.setText(htmlToSpanned(deletedLog));
                countView.setText(getString(R.string.text_cleared, deletedCount));
                countView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            scanPath = currentPath;
            statusView.setText(R.string.text_working);
        }
    }


    // Needed method to get HTML text back for line breaks (<br /> tags). Conversion varies depending on OS version.
    private Spanned htmlToSpanned(String htmlText) {
        // Drops everything from the last "<br />" on. "a<br />b<br />" becomes "a<br />b". With no
        // "<br />", lastIndexOf gives -1, max gives 0, and the result is empty.
        htmlText = htmlText.substring(0, Math.max(0, htmlText.lastIndexOf("<br />"))); // Remove trailing line breaks.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            // noinspection deprecation
            return Html.fromHtml(htmlText);
        }
    }

    class CleanClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // When interstitialAd.isLoaded() is true, the same reset-and-scan runs later from the
            // AdListener callback instead of now. Keep both branches identical.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Counters and log are cleared first because the scan only appends to
                        // them.
                        deletedCount = 0;
                        deletedLog = "";
                        statusView.setText(deletedLog);
                        countView.setText("");
                        countView.setVisibility(View.GONE);
                        currentPath = pathField.getText().toString();
                        // Only existence is checked. A plain file passes here, and listFiles then
                        // returns null in the scan.
                        if (new File(currentPath).exists()) {
                            cleanButton.setEnabled(false);
                            (new FolderScanTask()).execute();
                        } else {
                            statusView.setText(R.string.text_missing);
                        }
                        hideKeyboard();
                    }
                });
            } else {
                deletedCount = 0;
                deletedLog = "";
                statusView.setText(deletedLog);
                countView.setText("");
                countView.setVisibility(View.GONE);
                currentPath = pathField.getText().toString();
                if (new File(currentPath).exists()) {
                    cleanButton.setEnabled(false);
                    (new FolderScanTask()).execute();
                } else {
                    statusView.setText(R.string.text_missing);
                }
                hideKeyboard();
            }
        }
    }

    class ShowNoFolderToast implements Runnable {
        public void run() {
            Toast.makeText(MainActivity.this, R.string.text_no_folder, Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteEmptyFolders(File fileOrDirectory) {
        // listFiles returns null for a non-directory or an unreadable path. The pass then stops at
        // this level without changing scanFinished.
        File[] enumerated = fileOrDirectory.listFiles();

        if (enumerated == null) {
            runOnUiThread(new ShowNoFolderToast()); // Cannot be done in the scan thread.
            return;
        }

        if (enumerated.length == 0) {
            // The top folder is never deleted, even when empty.
            if (!fileOrDirectory.equals(new File(scanPath))) { // The folder is to be deleted.
                if (!fileOrDirectory.delete())
                    return; // Kept, uncounted and not retried, as when the folder is read-only.
                ++deletedCount;
                deletedLog += "<b>" + getString(R.string.text_deleted) + "</b>" + fileOrDirectory.getAbsolutePath() + "<br />";

                /* Deleting the folder requires the iteration to be restarted from the top folder
                so that parent folders may also be considered in turn.
                 */
                scanFinished = false;
            } else // Ending since the top folder was refused for deletion.
                scanFinished = true;
        } else {
            // Only subdirectories are visited, so a folder holding any file is never empty and is
            // kept.
            int i = 0;
            for (; i < enumerated.length; i++) {
                File child = enumerated[i];
                if (child.isDirectory())
                    deleteEmptyFolders(new File(child.getAbsolutePath()));
            }
        }
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    class DefaultPathClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // This branch also waits for the AdListener callback, matching the clean button.
                        currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        pathField.setText(currentPath);
                        hideKeyboard();
                    }
                });
            } else {
                currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                pathField.setText(currentPath);
                hideKeyboard();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private InterstitialAd interstitialAd;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0.f);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1000 must match the case in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            }
        }

        // Initialize the path field.

        pathField = findViewById(R.id.et_path);

        // The default path. The scan re-reads pathField on each clean, so edits to the field take
        // effect.
        currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        pathField.setText(currentPath);

        cleanButton = findViewById(R.id.b_clean);
        defaultButton = findViewById(R.id.b_default);
        statusView = findViewById(R.id.tv_status);
        countView = findViewById(R.id.tv_count);
        countView.setVisibility(View.GONE);

        defaultButton.setOnClickListener(new DefaultPathClickListener());
        cleanButton.setOnClickListener(new CleanClickListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection.
        switch (item.getItemId()) {
            case R.id.item_photos:
                // Only fills the field. Nothing is scanned until the clean button is pressed.
                currentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
                pathField.setText(currentPath);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Called when the activity is paused
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1000: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission granted!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission not granted!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    // Called after onRestoreInstanceState(Bundle), onRestart(), or onPause()
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
