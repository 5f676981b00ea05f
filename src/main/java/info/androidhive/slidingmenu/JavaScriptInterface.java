package info.androidhive.slidingmenu;

import android.content.Context;
import android.widget.Toast;

public class JavaScriptInterface {
    Context mContext;
    String mValues;

    JavaScriptInterface(Context c) {
        mContext = c;
    }

    public void getValue(String values) {
        mValues = values;
        Toast.makeText(mContext, mValues, Toast.LENGTH_LONG).show();

    }

}
