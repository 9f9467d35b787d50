/*
 * Screen where the user types a stream address to play, with a settings panel for privacy, rating
 * and sharing. On creation it either forwards straight to Raisia when the stored canEnter flag is
 * non-zero, or builds the AesCrypto helper, binds the views and posts an encrypted device check
 * that carries the app's signing-certificate fingerprint. Input that is a valid http URL opens
 * Player directly; other input longer than two characters is posted, encrypted, to the server
 * stored under mainURL while a blocking loading dialog is shown. Replies go to separate listener
 * objects that receive this activity, and checkUpdate decrypts a JSON payload that may block the
 * screen with an update prompt.
 */
package com.mellenex.tv;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import app.callbacks.AddUrlResponseListener;
import app.callbacks.AesCrypto;
import app.callbacks.DeviceErrorListener;
import app.callbacks.DeviceSuccessListener;
import app.callbacks.UrlErrorListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public class AddURL extends AppCompatActivity {

    /**
     * The "app" preferences file; PlayURL reads the same file again for mainURL.
     */
    public SharedPreferences prefs;
    public Context context = this;
    /**
     * Opened by PlayURL as non-cancelable, so dismissDialog is the only method here that closes
     * it.
     */
    public AlertDialog loadingDialog;
    public boolean loading = false;
    /**
     * Stays null if its constructor throws in onCreate; every later encrypt or decrypt call then
     * throws inside its caller's try block.
     */
    public AesCrypto crypto;
    public EditText urlInput;
    public RelativeLayout moreSettingsPanel;

    /**
     * Encrypted base server address that onCreate passes to verifyDevice; it is decrypted at
     * runtime before use.
     */
    public String defaultPayload = "lRVVswfDZzkisdCTDephQ1zJPObQfcv1BN3wAQliU2A=";
    public String fallbackPayload = "lRVVswfDZzkisdCTDephQ1zJPObQfcv1BN3wAQliU2A=";

    /**
     * Decrypts the payload into a base URL and posts the device fingerprint to it; the outcome
     * arrives only through DeviceSuccessListener or DeviceErrorListener.
     */
    public void verifyDevice(String payload){

        try {
            RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
            String url = crypto.decrypt(payload);
            // The decrypted value is only scheme and host, so port and path are appended here.
            url += ":4661/HVeRK9NBz";
            JSONObject object = new JSONObject();
            // nextInt(100000) yields 0 to 99999, so each number sent is 1 to 100000, as a string.
            object.put("num", String.valueOf(new Random().nextInt(100000) + 1));
            object.put("finger", getSignatureHash());
            object.put("num2", String.valueOf(new Random().nextInt(100000) + 1));
            Map<String, String> params = new HashMap<>();
            // The server receives a single field "i" holding the whole JSON object as one
            // encrypted string.
            params.put("i", crypto.encrypt(object.toString()));
            JSONObject jsonObject = new JSONObject(params);

            // Method 1 is Volley's POST.
            Request jsonObjectRequest = new JsonObjectRequest(1, url,
                    jsonObject, new DeviceSuccessListener(this), new DeviceErrorListener(this));

            // 7000 ms timeout with zero retries and a backoff multiplier of 1, so a slow server
            // fails after one attempt.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(7000, 0, 1.0f));
            queue.add(jsonObjectRequest);
        } catch (Exception ignored) {
            // Any failure, including a null crypto, is only printed and no request is queued.
            ignored.printStackTrace();
        }
    }

    /**
     * Click handler for the play button: plays a real URL directly, otherwise treats the text as a
     * code to resolve on the server.
     */
    public void PlayURL(View view)
    {

        if (URLUtil.isValidUrl(urlInput.getText().toString()) && urlInput.getText().toString().contains("http"))
        {
            try {
                Intent urlplayer_intent = new Intent(context, Player.class);
                Bundle urlplayer_translate = new Bundle();
                urlplayer_translate.putString("url", urlInput.getText().toString());
                urlplayer_intent.putExtras(urlplayer_translate);
                startActivity(urlplayer_intent);
            }catch (Exception a)
            {
                Toast.makeText(context, "Error!",Toast.LENGTH_LONG).show();
            }

        }
        else
        {
            // Non-URL input of two characters or fewer is silently ignored.
            if (urlInput.getText().toString().length() > 2) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.hud, null);
                dialogBuilder.setView(dialogView);

                // The user cannot dismiss this dialog; it stays until dismissDialog is called.
                dialogBuilder.setCancelable(false);
                loadingDialog = dialogBuilder.create();
                loadingDialog.show();

                try {
                    RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
                    // Falls back to the built-in address when no mainURL has been stored.
                    String mainURL = getSharedPreferences("app", MODE_PRIVATE).getString("mainURL", "https://media-server.example");
                    String url = mainURL + ":4661/ZdPNBz1";
                    JSONObject object = new JSONObject();
                    // The trimmed input is sent under "num", again wrapped as encrypted field "i".
                    object.put("num", urlInput.getText().toString().trim());
                    Map<String, String> params = new HashMap<>();
                    params.put("i", crypto.encrypt(object.toString()));
                    JSONObject jsonObject = new JSONObject(params);

                    Request jsonObjectRequest = new JsonObjectRequest(1, url,
                            jsonObject, new AddUrlResponseListener(this), new UrlErrorListener(this));

                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(7000, 0, 1.0f));
                    queue.add(jsonObjectRequest);
                } catch (Exception s) {
                    s.printStackTrace();

                }
            }
        }
    }

    /**
     * Back first closes the settings panel if open; only a second press leaves the activity.
     */
    @Override
    public void onBackPressed()
    {
        if (moreSettingsPanel.getVisibility() == View.VISIBLE)
            moreSettingsPanel.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }

    /**
     * Returns the SHA-1 of the first signing certificate as colon-separated uppercase hex, or
     * "cant" if any step throws.
     */
    public final String getSignatureHash() {
        String thumb = "cant";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is used, even if the package has several.
            byte[] cert = info.signatures[0].toByteArray();
            InputStream input = new ByteArrayInputStream(cert);
            CertificateFactory cf = null;
            cf = CertificateFactory.getInstance("X509");
            X509Certificate c = (X509Certificate) cf.generateCertificate(input);
            MessageDigest sha1Digest = MessageDigest.getInstance("SHA1");
            // Hashes the full encoded certificate, giving 20 bytes and thus a 59-character string
            // such as "AB:CD:…".
            byte[] publicKey = sha1Digest.digest(c.getEncoded());
            thumb = bytesToHex(publicKey);
        } catch (Exception ignored) {
        }
        return thumb;
    }

    public void dismissDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    public void HideInfoMoreCall(View view)
    {
        moreSettingsPanel.setVisibility(View.GONE);
    }

    public void PrivacyButton(View view)
    {
        startActivity(new Intent(context, PrivacyPage.class));
        moreSettingsPanel.setVisibility(View.GONE);

    }

    public void RateApp(View view)
    {

        String packageName = getPackageName();
        try {
            // Tries the store app's market scheme first; the catch falls back to the web store
            // page when no app handles it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ack) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        moreSettingsPanel.setVisibility(View.GONE);
    }

    public void ShareApp(View view)
    {
        final String packageName = getPackageName();
        final String title = "Download app : "+getResources().getString(R.string.app_name)+" \uD83D\uDC47\uD83C\uDFFB \n";
        String appLink = "https://play.google.com/store/apps/details?id="+packageName;

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Shares one text: the title line followed by the store link.
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, title+appLink);
        context.startActivity(Intent.createChooser(sharingIntent,"Share"));
        moreSettingsPanel.setVisibility(View.GONE);
    }

    public void ShowMoreSettings(View view)
    {
        moreSettingsPanel.setVisibility(View.VISIBLE);
    }





    /**
     * Empty click handlers; invoking them does nothing.
     */
    public void nothing(View view)
    {}
    public void notihngs(View view)
    {}

    /**
     * Sets the red status bar and keep-screen-on, then either redirects or builds the URL entry
     * screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_url);

        Window window = AddURL.this.getWindow();
        window.setStatusBarColor(Color.parseColor("#AF0C0C"));
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        prefs = getSharedPreferences("app", Context.MODE_PRIVATE);

        // A non-zero canEnter skips this screen entirely; the early return leaves crypto and the
        // view fields null.
        if(prefs.getInt("canEnter", 0) != 0)
        {
            Intent  intent = new Intent(this, Raisia.class);
            startActivity(intent);
            // Zero transition arguments make the switch to Raisia appear instant.
            overridePendingTransition(0,0);
            finish();
            return;
        }

        // Construction failure is only printed, leaving crypto null for later calls.
        try {
            crypto = new AesCrypto();
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }

        urlInput = (EditText) findViewById(R.id.editURL);
        urlInput.setVisibility(View.VISIBLE);
        moreSettingsPanel = (RelativeLayout) findViewById(R.id.moresettings);
        ((RelativeLayout)findViewById(R.id.topPanal)).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.url)).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.playText)).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.playButtun)).setVisibility(View.VISIBLE);
        urlInput.setHint("Enter a url...");

        // Device verification starts on every normal launch, before the user enters anything.
        verifyDevice(defaultPayload);


    }



    /**
     * Decrypts a JSON payload and either forces an update or, when current, sets the input hint
     * from "oldVer".
     */
    public void checkUpdate(String payload) {
        try {
            JSONObject object = new JSONObject(crypto.decrypt(payload));
            final int minVer = Integer.parseInt(object.getString("minVer").split(",")[0]);
            final String url = object.getString("minVer").split(",")[1];

            // Remains -1 if the package lookup fails, so any minVer of 0 or more triggers the
            // update prompt.
            int verCode = -1;
            try {
                verCode = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();

            }
            if (verCode < minVer) {
                // The prompt cannot be cancelled; its only button opens the update URL and
                // finishes this activity.
                new AlertDialog.Builder(this).setMessage("يوجد تحديث جديد للتطبيق!")
                        .setCancelable(false).setPositiveButton("تحديث",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url)));
                                finish();
                            }
                        }).show();
            } else {
                // The literal "none" means keep the existing hint.
                if (!object.getString("oldVer").equals("none")) {
                    urlInput.setHint(object.getString("oldVer"));
                }

            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Formats bytes as uppercase two-digit hex joined by ':'; {10, -102} gives "0A:9A", an empty
     * array gives "".
     */
    public String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Negative bytes sign-extend, so -102 becomes "ffffff9a".
            String hexByte = Integer.toHexString(bytes[i]);
            int len = hexByte.length();
            if (len == 1) {
                // Single digits are padded: 10 gives "a", then "0a".
                hexByte = "0" + hexByte;
            }
            if (len > 2) {
                // Keeps only the last two characters, turning "ffffff9a" into "9a".
                hexByte = hexByte.substring(len - 2, len);
            }
            sb.append(hexByte.toUpperCase());
            // No separator after the last byte.
            if (i < bytes.length - 1) {
                sb.append(':');
            }
        }
        return sb.toString();
    }
}
