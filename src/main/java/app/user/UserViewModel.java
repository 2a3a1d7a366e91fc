/*
 * Keeps the user's id and gender as LiveData and persists them as one preference string: the
 * letter 'w' or 'm' followed by the bare id. loadUser splits that stored string into its two
 * parts, and saveUserId joins them, stores the result and re-initialises the DAO session. Gender
 * is 1 for a woman, 0 for a man and -1 when nothing is stored.
 */
package app.user;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util.PhoneValidator;
import app.util.UserPrefs;

import com.renralio.train.app.RenralioTrainApplication;

public class UserViewModel extends ViewModel {

    public MutableLiveData<String> userId;
    public MutableLiveData<Integer> gender;

    /**
     *
     * @param userId 用户id，不带性别字符
     */
    public void saveUserId(String userId) {

        if (this.userId == null) {
            this.userId = new MutableLiveData<>();
        }
        this.userId.setValue(userId);

        // The bare id always reaches observers, but nothing is persisted until the gender is 0 or
        // 1. With gender 1 and id "123", the stored value is "w123".
        if (this.gender == null || this.gender.getValue() == null || this.gender.getValue() == -1) return;

        userId = (this.gender.getValue() == 1 ? 'w' : 'm') + userId;

        SharedPreferences.Editor editor = UserPrefs.prefs.edit();
        editor.putString("user_id", userId);
        editor.apply();

        String curSPName = UserPrefs.getPref("user_id");
        // The stored id also names a separate preferences file, which is opened here when the id
        // is non-empty.
        if (!PhoneValidator.isEmpty(curSPName)) {
            RenralioTrainApplication.instance.getSharedPreferences(curSPName, Context.MODE_PRIVATE);
        }

        RenralioTrainApplication.initDaoSession();

    }

    /**
     *
     * @return 1 表示女性，0表示男性；-1表示未设置
     */
    public MutableLiveData<Integer> getGender() {
        if (gender == null) {
            loadUser();
        }
        return gender;
    }

    /**
     * 当用户选择了性别后，设置选中状态
     *
     * @param isWoman 是否为女性
     */
    public void setGender(boolean isWoman) {
        if (this.gender == null) {
            this.gender = new MutableLiveData<>();
        }
        this.gender.setValue(isWoman ? 1: 0);
    }

    public MutableLiveData<String> getUserId() {
        if (userId == null) {
            loadUser();
        }
        return userId;
    }

    public final void loadUser() {
        // Both LiveData objects are replaced, so observers attached to earlier instances stop
        // receiving updates.
        gender = new MutableLiveData<>();
        userId = new MutableLiveData<>();

        String userId = UserPrefs.getPref("user_id");
        if (PhoneValidator.isEmpty(userId)) {
            gender.setValue(-1);
            this.userId.setValue("");
        } else {
            // "w123" gives gender 1 and id "123"; any first letter other than 'w' reads as 0.
            gender.setValue(userId.charAt(0) == 'w' ? 1 : 0);
            this.userId.setValue(userId.substring(1));
        }
    }
}
