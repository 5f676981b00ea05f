/*
 * Fragment form of the message detail screen. It inflates its layout, reads the message id,
 * header, date and optional body from the hosting activity's intent, then either shows the body at
 * once or fetches it. The fetch runs in a ProgressTask that calls the server, checks the
 * ~~-separated reply, stores the body through DatabaseHelper and renders it in the layout's
 * WebView. The host activity is kept in fa and the inflated view in ll because every later method
 * relies on them, so nothing here works before onCreateView has run.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

public class DetailFragment extends Fragment {
    EditText etITSNo;
    CheckBox chkRemember;
    SharedPreferences appSharedPrefs;
    SharedPreferences.Editor prefsEditor;
    private String result;
    private ProgressDialog progressDialog;
    private RelativeLayout ll;
    private Activity fa;
    TextView txtHeader, txtMessage, txtDate;
    String msgId = "", text = "";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // The host activity is kept so the other methods can reach its context, intent and
            // system services.
            fa = super.getActivity();
        } catch (Exception ex) {
            Toast.makeText(fa.getBaseContext(), "error 1 : " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        try {
            // attachToRoot is false because the framework adds the returned view to the container
            // itself.
            ll = (RelativeLayout) inflater.inflate(R.layout.fragment_announcements, container, false);
        } catch (Exception ex) {
            Toast.makeText(fa.getBaseContext(), "error 2 : " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        try {
            txtHeader = ll.findViewById(R.id.txtHeader);
            txtMessage = ll.findViewById(R.id.txtMessage);
            txtDate = ll.findViewById(R.id.txtDate);
            Typeface type = Typeface.createFromAsset(fa.getAssets(), "arial.ttf");
            txtHeader.setTypeface(type);
            // The extras come from the host activity's intent, not from fragment arguments. A
            // missing bundle or a null text extra lands in the toast below.
            msgId = fa.getIntent().getExtras().getString("sel_MsgId");
            text = fa.getIntent().getExtras().getString("text");
            txtMessage.setText(fa.getIntent().getExtras().getString("head"));
            txtDate.setText(fa.getIntent().getExtras().getString("date"));

            if (!text.equals("")) {
                showContent(text);
            } else {
                getContent();
            }
        } catch (Exception ex) {
            Toast.makeText(fa.getBaseContext(), "error 3 : " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        return ll;
    }

    public void btnRefreshClick(View v) {
        getContent();
    }

    public void btnBackClick(View v) {
        // Finishing the host activity closes the whole screen, not just this fragment.
        fa.finish();
    }

    public void getContent() {
        ProgressTask task = new ProgressTask();
        TelephonyManager telephonyManager = ((TelephonyManager) fa.getSystemService(Context.TELEPHONY_SERVICE));
        // This is the same query as the activity version: message id, device name stripped of
        // spaces and hyphens, SDK level and telephony device id.
        String url = "http://www.vendor.example/clients/messages/Message.php?msgid=" + msgId + "&device=" + getDeviceName().replace(" ", "").replace("-", "") + "&faction=gmsg&android=" + String.valueOf(android.os.Build.VERSION.SDK_INT) + "&IEMI=" + telephonyManager.getDeviceId();
        task.execute(url);
    }

    public String getDeviceName() {
        String manufacturer = "";
        try {
            manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // The prefix check is case-sensitive. Manufacturer "abc" with model "abc X-1" gives
            // "ABC X-1" through this branch, and model "X-1" gives "ABC X-1" through the other.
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
            // The WebView is looked up inside ll, so this needs the layout inflated in
            // onCreateView.
            WebView mWebView = ll.findViewById(R.id.wvMessage);
            // Wraps the HTML fragment in a page that declares UTF-8 and has a white body.
            String contentHTML = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head><body style=\"background-color:white\">";
            contentHTML += txt;
            contentHTML += "</body></html>";
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.loadData(contentHTML, "text/html; charset=utf-8", "UTF-8");
        } catch (Exception ex) {
            Toast.makeText(fa.getBaseContext(), "in 1 catch block " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts to the URL and joins the response lines with no separators. A failure leaves only what
     * was read so far, often an empty string, which onPostExecute reports as a connection failure.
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
                Toast.makeText(fa.getBaseContext(), "1 excption-" + e.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(fa.getBaseContext(), "2 excption-" + e.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(fa.getBaseContext(), "3 excption-" + ex.getMessage(), Toast.LENGTH_SHORT).show();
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
            // The dialog is shown over the host activity and is indeterminate and not cancelable.
            // It stays until onPostExecute dismisses it in one of its three branches.
            progressDialog = ProgressDialog.show(fa, "Detail", "Loading. Please wait..", true, false);
        }

        @Override
        protected String doInBackground(String... urls) {
            for (String url : urls) {
                // With several URLs, each reply overwrites the previous one, and only the last is
                // returned.
                result = callHTTP(url);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The parameter shadows the outer result field; here both hold the same reply.
            if ("".equals(result)) {
                Toast.makeText(fa, "Connection Failed", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            } else if (result.startsWith("error") || result.equals("0") || result.split("~~").length < 4) // response format: id~~head~~date~~content
            {
                // Reached for a reply starting with "error", a plain "0" or fewer than four ~~
                // fields; e.g. "12~~Title" splits into two and lands here.
                Toast toast = Toast.makeText(fa, "Error while retrieving Detail", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP | Gravity.LEFT, 50, 50);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
                progressDialog.dismiss();
            } else {
                // Field 3 is the body, e.g. "7~~Head~~Date~~<b>x</b>" gives "<b>x</b>". It is
                // written to the Messages row for msgId, and the helper is closed before
                // rendering.
                String txt = result.split("~~")[3];
                DatabaseHelper db = new DatabaseHelper(fa.getBaseContext());
                db.updateMsgContent(msgId, txt);
                db.close();

                showContent(txt);
                progressDialog.dismiss();
            }
        }
    }
}
