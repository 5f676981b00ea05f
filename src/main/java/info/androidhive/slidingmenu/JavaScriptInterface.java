/*
 * Lets WebView JavaScript call getValue, which stores the passed string and shows it as a long
 * toast in the constructor's context.
 */
package info.androidhive.slidingmenu;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JavaScriptInterface {
    Context mContext;
    String mValues;

    JavaScriptInterface(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public void getValue(String values) {
        mValues = values;
        Toast.makeText(mContext, mValues, Toast.LENGTH_LONG).show();

    }

}
