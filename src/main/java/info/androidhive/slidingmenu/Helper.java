/*
 * Holds process-wide static state shared between screens, such as login details, role flags and
 * the in-memory Ann list. It also has small helpers that read or change that list. Every list
 * method works on the single annList field, so replacing it, as AddTestData does, affects every
 * caller.
 */
package info.androidhive.slidingmenu;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class Helper {

    public static final String WebSvc_TARGET_NAMESPACE = "http://tempuri.org/";
    public static final String WebSvc_SOAP_ADDRESS = "http://www.messages.example/getmessages.php";
    public static final String WebSvc_GetMessages = "GetMessages";

    public static final String Product_Image_Folder = "http://www.products.example/admin/Main_Products_Images/";

    public static String valid_to = "";
    public static boolean exitFromMenu = false;
    public static String currSabeelNo = "";
    public static String currLoginPwd = "";
    public static String currLoginName = "";
    public static String currMasterData = "";
    public static int isDemo = 0;
    public static int isAdmin = 0;
    public static int isDistributor = 0;
    public static Ann objAnn = new Ann();
    public static ArrayList<Ann> annList = new ArrayList<Ann>();
    /**
     * Negative values use the parenthesised subpattern, so 1234.5 formats as "1,234.50" and
     * -1234.5 as "(1,234.50)".
     */
    public static DecimalFormat numberFormat = new DecimalFormat("#,##0.00;(#)");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");

    // Static methods

    // Calculate modulo; Java's % can give negative results, this one does not.
    public static int modulo(int m, int n) {
        // The result is non-negative only for positive n: -7 and 3 give -1, then 2. An n of zero
        // throws ArithmeticException.
        int mod = m % n;
        if (mod < 0) {
            mod += n;
        }
        return mod;
    }

    public static ArrayList<Ann> getSortedAnnList1() {
        ArrayList<Ann> sortedList = new ArrayList<Ann>();

        // Copies the entries in their existing order without sorting. The list is new, but the Ann
        // objects in it are shared.
        for (int ix = 0; ix < annList.size(); ix++) {
            sortedList.add(annList.get(ix));
        }

        return sortedList;
    }

    public static Ann getAnn(String annId) {
        Ann tmp = null;

        if (annList != null) {
            // Scans the whole list without stopping, so with duplicate ids the last match wins.
            // Returns null when nothing matches.
            for (int ix = 0; ix < annList.size(); ix++) {
                if (annId != "")
                    if (annList.get(ix).getId().equals(annId)) {
                        tmp = annList.get(ix);
                    }
            }
            return tmp;
        } else {
            return tmp;
        }
    }

    public static void deleteAnn(String annId) {
        if (annList != null) {
            for (int ix = 0; ix < annList.size(); ix++) {
                if (annId != "")
                    if (annList.get(ix).getId().equals(annId)) {
                        annList.remove(ix);
                    }
            }
        }
    }

    // test data
    public static void AddTestData() {
        // Replaces the shared list with a new one holding a single entry, discarding anything
        // loaded before.
        annList = new ArrayList<Ann>();
        Ann ann1 = new Ann();
        ann1.setId("1");
        ann1.setHead("Message 1");
        ann1.setContent("<html><body>This is content of Message 1</body></html>");
        annList.add(ann1);
    }
}
