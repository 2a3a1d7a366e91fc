package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renralio.train.app.RenralioTrainApplication;

/**
 * Static access to string preferences.
 */
public class UserPrefs {
    public static SharedPreferences prefs;

    public static void initPrefs(){
        String user_id = getPref("user_id");
        if (PhoneValidator.isEmpty(user_id)){
            return;
        } else {
            RenralioTrainApplication.instance.getSharedPreferences(user_id, Context.MODE_PRIVATE);
        }
    }

    public static String getPref(String putKey) {
        // Returns null when the key is absent; throws if prefs was never assigned.
        return prefs.getString(putKey, null);
    }
}
