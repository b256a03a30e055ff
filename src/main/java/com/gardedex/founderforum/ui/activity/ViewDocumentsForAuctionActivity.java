/*
 * Lists the documents attached to one auction item and opens whichever one the user taps. The item
 * id from the intent goes to AuctionPresenter, which calls back showAuctionDocuments to refill the
 * abstracts list that AuctionAdapter displays. A tap is routed by document type: videos and other
 * entries go to viewer activities, while word, ppt and pdf files are opened from the public
 * Downloads folder, or first fetched there by DownloadFileTask. The download task drives the
 * managed progress dialog with id 0 through the progressDialog field. When it finishes, it checks
 * the file on disk to choose between opening the file in a chooser and showing a permission or
 * failure message. Storage permissions are requested at start-up on Android M and later.
 */
package com.gardedex.founderforum.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.kelltontech.utils.StringUtils;
import com.kelltontech.utils.UiUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.adapters.AuctionAdapter;
import com.gardedex.founderforum.application.FFApplication;
import com.gardedex.founderforum.auction.AuctionContract;
import com.gardedex.founderforum.auction.AuctionPresenter;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.models.auction.AuctionAbstract;
import com.gardedex.founderforum.models.auction.AuctionDocList;
import com.gardedex.founderforum.models.auction.AuctionItem;
import com.gardedex.founderforum.models.dummy_model.DummyModel;
import com.gardedex.founderforum.utils.AppUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewDocumentsForAuctionActivity extends FFBaseActivity implements
        AuctionAdapter.OnAuctionClickListener, AuctionContract.View {

    /**
     * Log tag built from the runtime class name; DownloadFileTask logs with it too.
     */
    String tag = this.getClass().getSimpleName();
    RecyclerView recyclerView;
    AuctionAdapter adapter;
    /**
     * Passed to AuctionAdapter at creation and only refilled in place, never reassigned;
     * onFileClick looks up a tapped row by its position in this list.
     */
    List<AuctionAbstract> abstracts = new ArrayList<>();
    TextView attachmentText;

    private AuctionPresenter presenter;

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast assumes the presenter handed over is always an AuctionPresenter; any other
        // BasePresenter throws ClassCastException here.
        this.presenter = (AuctionPresenter) presenter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_abstracts);
        showToolbarWithTitle(true, true, "");
        attachmentText = findViewById(R.id.text_attachment);
        attachmentText.setBackgroundColor(Color.parseColor(FFApplication.primaryColor));


        recyclerView = findViewById(R.id.recycler_abstract);
        RecyclerView.LayoutManager rvLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(rvLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AuctionAdapter(abstracts, this);
        recyclerView.setAdapter(adapter);

        //Presenter (registers itself through setPresenter)
        new AuctionPresenter(this, this);

        //Load data
        int id = 0;
        // Without extras the id stays 0, and 0 is still passed to loadDocuments.
        if (getIntent().getExtras() != null) {
            id = getIntent().getIntExtra("auction_item_id", 0);
        }
        // presenter is only assigned in setPresenter, so this call relies on the AuctionPresenter
        // constructor just above having registered itself; moving it before that line leaves
        // presenter null.
        presenter.loadDocuments(id);

        // Runtime permission (WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE)
        // for downloading files
        requestStoragePermissions();
    }

    @Override
    public void onFileClick(int position) {
        // position comes from the adapter row and indexes the same list the adapter was built
        // with.
        AuctionAbstract abstractDetails = abstracts.get(position);
        Log.d("doc url", abstractDetails.getUrl());
        Log.d("doc type", abstractDetails.getType());
        Log.d("doc title", abstractDetails.getTitle());


        // The type is compared ignoring case, but the extension test below is case-sensitive: a
        // "VIDEO" entry ending in .mp4 plays in VideoViewActivity, while one ending in .MP4 goes
        // to VideoWebViewActivity.
        if (abstractDetails.getType().equalsIgnoreCase("video")) {
            if (abstractDetails.getUrl().endsWith(".mp4")
                    || abstractDetails.getUrl().endsWith(".3gp")
            ) {
                Intent intent = new Intent(this, VideoViewActivity.class);
                intent.putExtra("video_url", abstractDetails.getUrl());
                intent.putExtra("abstract_type", abstractDetails.getType());
                intent.putExtra("abstract_title", abstractDetails.getTitle());
                startActivity(intent);
            } else { // other video URLs are opened in a web view
                Intent intent = new Intent(this, VideoWebViewActivity.class);
                Log.e(tag, "onItemClick:KEY_WEB_VIEW_URL videoUrl=>" + abstractDetails.getUrl());
                intent.putExtra("web_view_url", abstractDetails.getUrl());
                intent.putExtra("abstract_type", abstractDetails.getType());
                intent.putExtra("abstract_title", abstractDetails.getTitle());
                startActivity(intent);
            }
        } else if (abstractDetails.getType().equalsIgnoreCase("word")
                || abstractDetails.getType().equalsIgnoreCase("ppt")
                || abstractDetails.getType().equalsIgnoreCase("pdf")) {

           // Documents are cached by file name in Downloads: if a file named after the URL's last
           // path segment exists, it opens at once; otherwise it is downloaded and opened when the
           // task finishes.
           File file = getDownloadedFile(abstractDetails.getUrl());
            if (file != null) {
                Intent actionView = new Intent(Intent.ACTION_VIEW);
                // FileProvider turns the file into a content URI under the app's authority string,
                // and the grant flags let whichever app the user picks in the chooser read and
                // write it.
                Uri fileUri = FileProvider.getUriForFile(
                        this,
                        getString(R.string.file_provider_authority), file);
                actionView.setData(fileUri);
                actionView.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                actionView.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(Intent.createChooser(actionView, chooserTitle));
            } else {
                // The running task is kept so that onBackPressed and the progress dialog's cancel
                // listener can cancel it.
                downloadTask = new DownloadFileTask().execute(abstractDetails.getUrl());
            }

        } else {
            // Any type other than video, word, ppt or pdf (compared ignoring case) is shown by
            // AbstractWebViewActivity.
            Intent intent = new Intent(this, AbstractWebViewActivity.class);
            intent.putExtra("web_view_url", abstractDetails.getUrl());
            intent.putExtra("abstract_type", abstractDetails.getType());
            intent.putExtra("abstract_title", abstractDetails.getTitle());
            startActivity(intent);
        }
    }

    /**
     * Latest download started from onFileClick; null until the first one.
     */
    private AsyncTask downloadTask;
    /**
     * Set only in onCreateDialog for id 0 and read by DownloadFileTask to report progress.
     */
    private ProgressDialog progressDialog;
    /**
     * Messages shown for the chooser title, the progress dialog and the three possible download
     * outcomes.
     */
    String chooserTitle = "Choose an App to open with:";
    String downloadingMessage = "Downloading file. Please wait...";
    String successMessage = "File downloaded successfully.";
    String permissionMessage = "Please allow permission to access files on your device.";
    String failureMessage = "Download failed, Please try again later.";

    /**
     * Returns the existing copy of url in the public Downloads folder, or null if no such file
     * exists or the URL cannot be parsed (the exception is printed and swallowed). For example, a
     * URL whose path is /files/terms.pdf maps to Downloads/terms.pdf, so two URLs with the same
     * last segment share one file.
     */
    public File getDownloadedFile(String url) {
        File destinationFile = null;
        try {
            // Creates the Downloads folder if needed, so that the existence check below looks in a
            // real directory.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File directory = new File(dir.getAbsolutePath());
            directory.mkdirs();

            URL fileUrl = new URL(url);
            String filename = getFilenameFromUrl(fileUrl);
            destinationFile = new File(directory, filename);
            Log.d(tag, "checkFileExists->" + destinationFile.exists());
            destinationFile = destinationFile.exists() ? destinationFile : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return destinationFile;
    }

    /**
     * URL.getPath excludes the query string, so only the last path segment names the file: a path
     * /a/b/c.ppt with any query gives c.ppt.
     */
    public String getFilenameFromUrl(URL destinationUrl) {
        String filename = new File(destinationUrl.getPath()).getName();
        Log.d(tag, "getFilenameFromURL -->" + filename);
        return filename;
    }

    @Override
    public void onBackPressed() {
        // Cancelling stops the read loop at its next pass, and the partial file is removed.
        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadTask.cancel(true);
        }
        super.onBackPressed();
    }

    /**
     * Old managed-dialog API: showDialog(0) from DownloadFileTask builds the dialog here on first
     * use, and the activity keeps it for later showDialog(0) calls, so progressDialog keeps
     * pointing at that one instance. Any other id returns null.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dialog;
        switch (dialogId) {
            case 0:
                progressDialog = new ProgressDialog(ViewDocumentsForAuctionActivity.this);
                progressDialog.setMessage(downloadingMessage);
                progressDialog.setIndeterminate(false);
                progressDialog.setProgress(0);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                // The dialog is cancelable, so closing it with the back key cancels a running
                // download the same way onBackPressed does.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                            downloadTask.cancel(true);
                        }
                    }
                });
                progressDialog.show();
                // A null number format hides the "n/100" counter and leaves the bar and
                // percentage.
                progressDialog.setProgressNumberFormat(null);
                dialog = progressDialog;
                break;

            default:
                dialog = null;
        }
        return dialog;
    }

    @Override
    public void showAuctionItems(List<AuctionItem> auctionDetails) {

    }

    @Override
    public void showAuctionDetails(List<AuctionItem> auctionDetails) {

    }

    @Override
    public void showBidResult(DummyModel response) {

    }

    /**
     * Called by the presenter with the loaded documents; the list is replaced rather than
     * appended, so repeated loads never duplicate rows.
     */
    @Override
    public void showAuctionDocuments(AuctionDocList documents) {

        abstracts.clear();
        abstracts.addAll(documents.getData());
        adapter.notifyDataSetChanged();
        // With no documents, the message carried by the response is shown, and pressing OK closes
        // the screen.
        if (abstracts.isEmpty()) {
            AppUtils.showOkDialog(this, documents.getMessage(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        }
    }

    /**
     * Checked after a failed download to tell a missing permission apart from other failures.
     */
    private boolean hasWritePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Adds permission to perms when it is not yet granted; it returns true whether or not anything
     * was added.
     */
    private boolean addIfNotGranted(List<String> perms, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) !=
                PackageManager.PERMISSION_GRANTED) {
            perms.add(permission);
        }
        return true;
    }

    /**
     * Below Android M, storage permissions are granted from the manifest at install time, so
     * nothing is requested.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> perms = new ArrayList<>();
            List<String> permsDesc = new ArrayList<>();

            if (!addIfNotGranted(perms, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permsDesc.add("Write Storage");
            if (!addIfNotGranted(perms, Manifest.permission.READ_EXTERNAL_STORAGE))
                permsDesc.add("Read Storage");
            // Only ungranted permissions are requested, and nothing happens when both are held.
            // Because addIfNotGranted returns true, permsDesc stays empty and the else branch
            // requests them directly.
            if (perms.size() > 0) {
                if (permsDesc.size() > 0) {
                    StringBuilder message = new StringBuilder(getResources().getString(R.string.pr_permsn)
                            + permsDesc.get(0));
                    for (int i = 1; i < permsDesc.size(); ++i) {
                        message.append(", ").append(permsDesc.get(i));
                    }
                    AppUtils.showOkDialog(this, message.toString(), new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Request code 211 routes the answer to the matching case in
                            // onRequestPermissionsResult.
                            requestPermissions(perms.toArray(new String[]{}), 211);
                        }
                    });
                } else {
                    requestPermissions(perms.toArray(new String[]{}), 211);
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 211: {
                // Both permissions start as granted and are overwritten by the results of this
                // request, so a permission missing from the result arrays counts as granted.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // permissions and grantResults are parallel arrays of equal length.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                } else if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                } else if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                }
            }
            break;
            // Other request codes are handled by the base class.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Downloads one URL into the Downloads folder off the UI thread; the parameter is the URL,
     * progress values are percentages as text, and the result is the URL again.
     */
    class DownloadFileTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work starts, showing dialog 0 built by
            // onCreateDialog.
            showDialog(0);
        }

        @Override
        protected String doInBackground(String... params) {
            return downloadFile(params);
        }

        /**
         * Runs on the UI thread through onProgressUpdate and skips updates once the dialog is gone
         * or the activity is finishing; the text "42" sets the bar to 42 of 100.
         */
        protected void updateProgress(String... progress) {
            if (progressDialog != null && progressDialog.isShowing()) {
                if (!isFinishing()) {
                    progressDialog.setProgress(Integer.parseInt(progress[0]));
                }
            }
        }

        /**
         * Always returns the input URL, even after a failure; onDownloadFinished decides success
         * by whether the file now exists, so a failed or cancelled download removes its file.
         */
        protected String downloadFile(String... sUrl) {
            int count;
            File outputFile = null;
            // Resets the bar to 0, so the reused dialog doesn't start at the previous download's
            // last value.
            publishProgress("0");
            try {
                URL url = new URL(sUrl[0]);
                // This connection is used only for the content length; the data comes through
                // url.openStream, which opens a second connection.
                URLConnection conection = url.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File directory = new File(dir.getAbsolutePath());
                directory.mkdirs();
                // Uses the same naming rule as getDownloadedFile, so onDownloadFinished finds this
                // file; an existing file with that name is overwritten.
                String filename = getFilenameFromUrl(url);
                outputFile = new File(directory, filename);
                OutputStream output = new FileOutputStream(outputFile);
                byte data[] = new byte[1024];
                long total = 0;
                while (!isCancelled() && (count = input.read(data)) != -1) {
                    // Percentage is bytes so far times 100 divided by the content length, computed
                    // in long: 3072 of 12288 bytes gives 25.
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                // A cancelled download falls through to the delete below, just like a failure.
                if (!isCancelled()) {
                    return sUrl[0];
                }
            } catch (Exception e) {
                // String.valueOf, as Log throws on a null message and many exceptions carry none
                Log.e("Error: ", String.valueOf(e));
            }
            // outputFile is still null if the failure came before the output file was named, and
            // then there is nothing to delete.
            if (outputFile != null) {
                outputFile.delete();
            }
            return sUrl[0];
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            updateProgress(progress);
        }

        @Override
        protected void onPostExecute(String url) {
            onDownloadFinished(url);
        }

        /**
         * Runs on the UI thread; dismissDialog throws if dialog 0 was never shown through
         * showDialog, hence the try.
         */
        protected void onDownloadFinished(String url) {
            try {
                dismissDialog(0);
                Log.d(tag, "onPostExecute -->" + url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Success is judged by the file on disk. If the file exists, it is opened through a
            // chooser with a success message. If not, the message names missing write access when
            // that permission is absent, or reports a general failure otherwise.
            if (!StringUtils.isNullOrEmpty(url)) {
                File file = getDownloadedFile(url);
                if (file != null) {
                    Intent actionView = new Intent(Intent.ACTION_VIEW);
                    Uri fileUri = FileProvider.getUriForFile(
                            ViewDocumentsForAuctionActivity.this,
                            getString(R.string.file_provider_authority), file);
                    actionView.setData(fileUri);
                    actionView.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    actionView.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    actionView = Intent.createChooser(actionView, chooserTitle);
                    startActivity(actionView);
                    UiUtils.showMessage(ViewDocumentsForAuctionActivity.this, successMessage);
                } else {
                    if (!hasWritePermission()) {
                        UiUtils.showMessage(ViewDocumentsForAuctionActivity.this, permissionMessage);
                    } else {
                        UiUtils.showMessage(ViewDocumentsForAuctionActivity.this, failureMessage);
                    }
                }
            }
        }
    }
}
