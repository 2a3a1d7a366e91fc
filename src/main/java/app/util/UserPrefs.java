/*
 * Static access to string preferences through the prefs field. initPrefs reads the stored user_id
 * and, when one is present, opens the preferences file named after it.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renralio.train.app.RenralioTrainApplication;

public class UserPrefs {
    public static SharedPreferences prefs;

    public static void initPrefs(){
        String userId = getPref("user_id");
        if (PhoneValidator.isEmpty(userId)){
            return;
        } else {
            RenralioTrainApplication.instance.getSharedPreferences(userId, Context.MODE_PRIVATE);
        }
    }

    /**
     * prefs must be assigned before this is called; a missing key returns null.
     */
    public static String getPref(String key) {
        return prefs.getString(key, null);
    }
}
