package com.app.appbase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.app.ui.login.LoginActivity;
import com.app.uitilites.Utils;
import com.base.BaseFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;
import com.smsreceiver.SMSReceiver;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's activity base: shows getLayoutResourceId() and calls initializeComponent() in
 * onCreate, and gives subclasses the shared helpers (requests, progress, messages, session,
 * images, fragments, SMS).
 */
public abstract class AppBaseActivity extends AppCompatActivity implements View.OnClickListener,
        WebServiceResponseListener, SMSReceiver.OTPReceiveListener {
    private static final ExecutorService IMAGE_LOADER = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The last address asked for each view, so a late image never replaces a newer one.
     */
    private final Map<ImageView, String> pendingImages = new WeakHashMap<>();
    private final Validate validate = new Validate();
    private ProgressDialog progressDialog;
    private SMSReceiver smsReceiver;

    public abstract int getLayoutResourceId();

    /**
     * Applies the saved "LANG" locale once the application's prefs exist.
     */
    @Override
    protected void attachBaseContext(Context base) {
        AppBaseApplication app = AppBaseApplication.instance;
        if (app == null || app.getUserPrefs() == null) {
            super.attachBaseContext(base);
        } else {
            super.attachBaseContext(Utils.chagesLocatiolization(base, app.getUserPrefs().getLocale(base, "LANG")));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        initializeComponent();
    }

    public void initializeComponent() {
    }

    @Override
    protected void onDestroy() {
        dismissProgressBar();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * The application has already seen the response (the wrapper hands it there first).
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
    }

    @Override
    public void onOTPReceived(String message) {
    }

    @Override
    public void onOTPTimeOut() {
    }

    @Override
    public void onOTPReceivedError(String error) {
    }

    public UserModel getUserModel() {
        return getUserPrefs().getLoggedInUser();
    }

    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    public WebRequestHelper getWebRequestHelper() {
        return new WebRequestHelper(this);
    }

    public void displayProgressBar(boolean isCancellable) {
        displayProgressBar(isCancellable, "Please wait...");
    }

    /**
     * Shows one progress dialog; calling it again while it shows only updates it.
     */
    public void displayProgressBar(boolean isCancellable, String message) {
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(isCancellable);
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * False, with a toast saying so, when there is no connected network.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        showCustomToast("No internet connection.");
        return false;
    }

    public void showErrorMsg(String msg) {
        showCustomToast(msg);
    }

    public void showCustomToast(String msg) {
        if (isValidString(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public Validate getValidate() {
        return validate;
    }

    public boolean isValidString(String data) {
        return data != null && !data.trim().isEmpty();
    }

    public void printLog(String tag, String msg) {
        if (AppBaseApplication.instance != null && AppBaseApplication.instance.isDebugBuild()
                && tag != null && msg != null) {
            Log.d(tag, msg);
        }
    }

    /**
     * The application's shared UserPrefs.
     */
    public UserPrefs getUserPrefs() {
        return AppBaseApplication.instance.getUserPrefs();
    }

    /**
     * Local logout: forgets the stored user and opens the login screen in a new task.
     */
    public void callLogout() {
        getUserPrefs().clearLoggedInUser();
        sendActivityFinish(this, LoginActivity.class);
    }

    /**
     * Starts the class as the root of a new task and finishes the given activity.
     */
    public void sendActivityFinish(Activity activity, Class cls) {
        Intent intent = new Intent(activity, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Listens for the retrieved SMS (SMSReceiver.ACTION, a local broadcast); the receiver is
     * registered once and reports to the onOTP* methods.
     */
    public void startSMSListener() {
        if (smsReceiver == null) {
            smsReceiver = new SMSReceiver();
            smsReceiver.setOTPListener(this);
            LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver, new IntentFilter(SMSReceiver.ACTION));
        }
    }

    public BroadcastReceiver getSmsReceiver() {
        return smsReceiver;
    }

    /**
     * Shows the image at an http(s) address or a local file path, decoded in the background; the
     * placeholder shows meanwhile and stays when there is no address or loading fails. The
     * progress bar, when given, shows until loading ends.
     */
    public void loadImage(Context context, ImageView imageView, ProgressBar progressBar, String url, int placeholder) {
        loadImageInto(imageView, progressBar, url, placeholder, 0);
    }

    /**
     * As above, decoding the image down to about size pixels on its shorter side.
     */
    public void loadImage(Fragment fragment, ImageView imageView, ProgressBar progressBar, String url, int placeholder, int size) {
        loadImageInto(imageView, progressBar, url, placeholder, size);
    }

    private void loadImageInto(ImageView imageView, ProgressBar progressBar, String url, int placeholder, int size) {
        if (imageView == null) return;
        imageView.setImageResource(placeholder);
        if (!isValidString(url)) {
            pendingImages.remove(imageView);
            updateViewVisibility(progressBar, View.INVISIBLE);
            return;
        }
        pendingImages.put(imageView, url);
        updateViewVisibility(progressBar, View.VISIBLE);
        IMAGE_LOADER.execute(() -> {
            Bitmap bitmap = decodeImage(url, size);
            runOnUiThread(() -> {
                if (!url.equals(pendingImages.get(imageView))) return;
                pendingImages.remove(imageView);
                if (bitmap != null) imageView.setImageBitmap(bitmap);
                updateViewVisibility(progressBar, View.INVISIBLE);
            });
        });
    }

    private static Bitmap decodeImage(String url, int size) {
        try (InputStream in = url.startsWith("http://") || url.startsWith("https://")
                ? new URL(url).openStream()
                : new FileInputStream(url.startsWith("file://") ? url.substring(7) : url)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (size > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int sample = 1;
                while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
                    sample *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            return null;
        }
    }

    public RecyclerView.LayoutManager getVerticalLinearLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    }

    public RecyclerView.LayoutManager getHorizontalLinearLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
    }

    public RecyclerView.LayoutManager getGridLayoutManager(int spanCount) {
        return new GridLayoutManager(this, spanCount);
    }

    public void updateViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Sets the toolbar title (tv_header_name), when the layout has one.
     */
    public void setHeaderTitle(String title) {
        TextView tvHeaderName = findViewById(R.id.tv_header_name);
        if (tvHeaderName != null) {
            tvHeaderName.setText(title);
        }
    }

    public FragmentManager getFm() {
        return getSupportFragmentManager();
    }

    public FragmentTransaction getNewFragmentTransaction() {
        return getFm().beginTransaction();
    }

    /**
     * Pops the back stack down to (and including) the entry at the given index; 0 clears it.
     */
    public void clearFragmentBackStack(int index) {
        FragmentManager fm = getFm();
        if (fm.getBackStackEntryCount() > index) {
            fm.popBackStackImmediate(fm.getBackStackEntryAt(index).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
