/*
 * Shows one message: the header and date come from the launching intent, and the body is rendered
 * as HTML in a WebView. If the intent already carries the body, it is shown at once. Otherwise
 * getContent asks the server in a background ProgressTask, which checks the reply, saves the body
 * through DatabaseHelper and then shows it. The refresh button reruns that fetch, and the
 * progressDialog field is shared between the task's start and finish steps.
 */
package info.androidhive.slidingmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.saifysolutions.FMBSing.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class DetailActivity extends Activity {
    EditText etITSNo;
    CheckBox chkRemember;
    SharedPreferences appSharedPrefs;
    SharedPreferences.Editor prefsEditor;
    private String result;
    private ProgressDialog progressDialog;
    TextView txtHeader, txtMessage, txtDate;
    String msgId = "", text = "";

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.detail_new);
        try {
            txtHeader = findViewById(R.id.txtHeader);
            txtMessage = findViewById(R.id.txtMessage);
            txtDate = findViewById(R.id.txtDate);
            WebView wvMessage = findViewById(R.id.wvMessage);
            wvMessage.getSettings().setJavaScriptEnabled(true);
            // Page scripts can call Android.getValue, which shows the string they pass as a toast.
            wvMessage.addJavascriptInterface(new JavaScriptInterface(this), "Android");
            Typeface type = Typeface.createFromAsset(getAssets(), "arial.ttf");
            txtHeader.setTypeface(type);
            // A missing extras bundle or a null text extra throws here and ends in the toast
            // below, leaving the body blank.
            msgId = getIntent().getExtras().getString("sel_MsgId");
            text = getIntent().getExtras().getString("text");
            txtMessage.setText(getIntent().getExtras().getString("head"));
            txtDate.setText(getIntent().getExtras().getString("date"));

            if (!text.equals("")) {
                showContent(text);
            } else {
                getContent();
            }
        } catch (Exception ex) {
            Toast.makeText(getBaseContext(), "error : " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void btnRefreshClick(View v) {
        getContent();
    }

    public void btnBackClick(View v) {
        finish();
    }

    public void getContent() {
        ProgressTask task = new ProgressTask();
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        // The query carries the message id, the device name with spaces and hyphens removed (e.g.
        // "ABC X-1" becomes "ABCX1"), the SDK level and the telephony device id under the IEMI
        // parameter.
        String url = "http://www.vendor.example/clients/messages/Message.php?msgid=" + msgId + "&device=" + getDeviceName().replace(" ", "").replace("-", "") + "&faction=gmsg&android=" + String.valueOf(android.os.Build.VERSION.SDK_INT) + "&IEMI=" + telephonyManager.getDeviceId();
        task.execute(url);
    }

    public String getDeviceName() {
        String manufacturer = "";
        try {
            manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // This prefix check is case-sensitive. If the model already starts with the
            // manufacturer, only the model is returned, uppercased. Otherwise the result is the
            // uppercased manufacturer, a space and the model, e.g. "abc" and "X-1" give "ABC X-1".
            if (model.startsWith(manufacturer)) {
                return model.toUpperCase();
            } else {
                return manufacturer.toUpperCase() + " " + model;
            }
        } catch (Exception ex) {
            manufacturer = "";
        }
        return manufacturer;
    }


    public void showContent(String txt) {
        try {
            WebView mWebView = findViewById(R.id.wvMessage);
            // The message fragment is wrapped in a minimal UTF-8 page with a white background
            // before it is loaded.
            String contentHTML = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head><body style=\"background-color:white\">";
            contentHTML += txt;
            contentHTML += "</body></html>";
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.loadData(contentHTML, "text/html; charset=utf-8", "UTF-8");
        } catch (Exception ex) {
            Toast.makeText(getBaseContext(), "in 1 catch block " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends a POST to the URL and returns the body with its lines joined and the line breaks
     * dropped. When the request or the read fails, it returns whatever was read, which is empty if
     * nothing arrived. The caller treats an empty reply as a connection failure.
     */
    public String callHTTP(String webURL) {
        StringBuilder sb = new StringBuilder();
        try {
            HttpPost httppost;
            HttpClient httpclient = new DefaultHttpClient();
            httppost = new HttpPost(webURL);
            HttpResponse response = null;
            try {
                response = httpclient.execute(httppost);
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = null;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
                httpclient.getConnectionManager().shutdown();
            } catch (ClientProtocolException e) {
                Toast.makeText(getBaseContext(), "1 excption-" + e.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(getBaseContext(), "2 excption-" + e.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(getBaseContext(), "3 excption-" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // errors are ignored; whatever was read so far is returned
        }
        return sb.toString();
    }

    // fetches the message detail in the background
    private class ProgressTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and not cancelable, so the user waits until
            // onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(DetailActivity.this, "Detail", "Loading. Please wait..", true, false);
        }

        @Override
        protected String doInBackground(String... urls) {
            // Only the last URL's reply is kept, both in the outer result field and as the return
            // value.
            for (String url : urls) {
                result = callHTTP(url);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Every branch dismisses the dialog. An empty reply means nothing came back. A reply
            // starting with "error", a plain "0" or one with fewer than four ~~ fields counts as a
            // failed or malformed answer.
            if ("".equals(result)) {
                Toast.makeText(DetailActivity.this, "Connection Failed", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            } else if (result.startsWith("error") || result.equals("0") || result.split("~~").length < 4) // response format: id~~head~~date~~content
            {
                Toast toast = Toast.makeText(DetailActivity.this, "Error while retrieving Detail", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP | Gravity.LEFT, 50, 50);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
                progressDialog.dismiss();
            } else {
                // Field 3 is the body, e.g. "12~~Title~~Date~~<p>Hi</p>" yields "<p>Hi</p>". A
                // body that itself contains ~~ is cut off there. The body is stored against msgId
                // before it is displayed.
                String txt = result.split("~~")[3];
                DatabaseHelper db = new DatabaseHelper(getBaseContext());
                db.updateMsgContent(msgId, txt);
                db.close();

                showContent(txt);
                progressDialog.dismiss();
            }
        }
    }
}
