/*
 * Holds the words of the chosen unit for the train list and records the result of each attempt.
 * init reads the stored user id and loads the current unit, and setUnit reloads for a new unit.
 * updateWordStatus writes one status to the database and to the cached list, then republishes the
 * list so observers refresh. buildAudioPath names the WAV file for one attempt inside a per-user
 * folder.
 */
package app.train.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util.BackgroundExecutor;
import app.util.UserPrefs;

import com.renralio.train.app.RenralioTrainApplication;
import com.renralio.train.bean.WordDataBean;
import com.renralio.train.core.dao.bean.Word;
import com.renralio.train.core.dao.bean.WordDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;

public class WordListViewModel extends ViewModel {

    public String userId;
    public MutableLiveData<List<WordDataBean>> words;
    public int unit;

    /**
     * Example: spell "cat", statusIndex 2 and userId "m123" give "cat2_m_123.wav" in a folder
     * named m123 under the app's external files directory. userId must be non-empty because its
     * first character is split off by an underscore.
     */
    public String buildAudioPath(WordDataBean bean, int statusIndex) {

        String fileName = bean.getSpell() + statusIndex + "_" + userId.charAt(0) + "_"
                + userId.substring(1) + ".wav";

        String dirName = userId + "/";

        String dirPath = RenralioTrainApplication.instance.getExternalFilesDir(null).getAbsolutePath() + "/" + dirName;

        File dir = new File(dirPath);

        if (!dir.exists()) dir.mkdir();

        return dir.getAbsolutePath() + "/" + fileName;
    }

    public void updateWordStatus(int index, int statusIndex, int status) {

        // The whole update is posted to the main thread below, so reading the list by index and
        // calling setValue both happen there, as LiveData's setValue requires.
        Runnable task = () -> {
            WordDataBean bean = words.getValue().get(index);
            WordDao wordDao = RenralioTrainApplication.getDaoSession().getWordDao();
            // The database row is found by the word's number, and the first match is used.
            LazyList<Word> list = wordDao.queryBuilder().where(WordDao.Properties.No.eq(bean.getNo())).listLazy();
            Word word = list.get(0);
            // statusIndex is 1-based and picks the STATUS1 to STATUS4 column; the cached status
            // list below is indexed with statusIndex - 1.
            switch (statusIndex) {
                case 1:
                    word.setStatus1(status);
                    break;
                case 2:
                    word.setStatus2(status);
                    break;
                case 3:
                    word.setStatus3(status);
                    break;
                case 4:
                    word.setStatus4(status);
                    break;
            }
            wordDao.update(word);
            list.close();

            bean.getStatusList().set(statusIndex - 1, status);
            // Setting the same list object again notifies observers even though only an element
            // inside it changed.
            this.words.setValue(words.getValue());
        };

        BackgroundExecutor.mainHandler.post(task);
    }

    public MutableLiveData<List<WordDataBean>> getWords() {
        if (this.words == null) {
            this.words = new MutableLiveData<>();
        }
        return this.words;
    }

    public void setUnit(int unit) {
        this.unit = unit;
        reloadWords();
    }

    public void init() {

        this.userId = UserPrefs.getPref("user_id");

        if (this.words == null) {
            this.words = new MutableLiveData<>();
        }
        reloadWords();
    }

    public final void reloadWords() {

        try {
            QueryBuilder<Word> queryBuilder = RenralioTrainApplication.getDaoSession().getWordDao().queryBuilder();

            // Unit n covers numbers (n-1)*100+1 through n*100; for example, unit 2 gives 101
            // through 200. Unit 4 and above have no upper bound, matching the last arm of the
            // stats query.
            if (this.unit < 4) {
                queryBuilder.where(WordDao.Properties.No.between((this.unit - 1) * 100 + 1, this.unit * 100));
            } else {
                queryBuilder.where(WordDao.Properties.No.ge((this.unit - 1) * 100 + 1));
            }

            LazyList<Word> list = queryBuilder.listLazy();

            List<WordDataBean> words = new ArrayList<>();

            for (Word word : list) {
                words.add(word.toDataBean());
            }

            list.close();

            // A new list replaces the old one; if anything above throws, the previous value stays
            // published.
            this.words.setValue(words);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
