/*
 * Reports, for four units of words, how many words each unit holds and how many are fully done, as
 * LiveData the UI can observe. Each getter creates its LiveData on first call and returns the same
 * object afterwards. loadStats runs one SQL query over the WORD table and publishes a count and a
 * done/total string for each unit. It writes straight into the fields, so the getters for all four
 * units must have been called before it runs.
 */
package app.train.viewmodel;

import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renralio.train.app.RenralioTrainApplication;

public class TrainStatsViewModel extends ViewModel {

    /**
     * Progress text in the form done/total, for example "37/100"; the matching Count field holds
     * the total alone.
     */
    public MutableLiveData<String> unit1Progress;
    public MutableLiveData<Integer> unit1Count;

    public MutableLiveData<String> unit2Progress;
    public MutableLiveData<Integer> unit2Count;

    public MutableLiveData<String> unit3Progress;
    public MutableLiveData<Integer> unit3Count;

    public MutableLiveData<String> unit4Progress;
    public MutableLiveData<Integer> unit4Count;

    public MutableLiveData<String> getUnit1Progress() {
        if (this.unit1Progress == null) {
            this.unit1Progress = new MutableLiveData<>();
        }
        return unit1Progress;
    }

    public MutableLiveData<Integer> getUnit1Count() {
        if (this.unit1Count == null) {
            this.unit1Count = new MutableLiveData<>();
        }
        return unit1Count;
    }

    public MutableLiveData<String> getUnit2Progress() {
        if (this.unit2Progress == null) {
            this.unit2Progress = new MutableLiveData<>();
        }
        return unit2Progress;
    }

    public MutableLiveData<Integer> getUnit2Count() {
        if (this.unit2Count == null) {
            this.unit2Count = new MutableLiveData<>();
        }
        return unit2Count;
    }

    public MutableLiveData<String> getUnit3Progress() {
        if (this.unit3Progress == null) {
            this.unit3Progress = new MutableLiveData<>();
        }
        return unit3Progress;
    }

    public MutableLiveData<Integer> getUnit3Count() {
        if (this.unit3Count == null) {
            this.unit3Count = new MutableLiveData<>();
        }
        return unit3Count;
    }

    public MutableLiveData<String> getUnit4Progress() {
        if (this.unit4Progress == null) {
            this.unit4Progress = new MutableLiveData<>();
        }
        return unit4Progress;
    }

    public MutableLiveData<Integer> getUnit4Count() {
        if (this.unit4Count == null) {
            this.unit4Count = new MutableLiveData<>();
        }
        return unit4Count;
    }

    public void loadStats() {

        // Each arm maps one range of word numbers (1–100, 101–200, 201–300, and 301 upward) to one
        // row. A word is done when its four status values sum to at least 4: statuses 1,1,1,1 sum
        // to 4 and give done = 1, while 1,1,1,-1 sum to 2 and give 0. count(done) yields the unit
        // total and sum(done) the finished words. The leading constant 1 to 4 keeps the rows
        // distinct, so the union never merges two units that happen to have equal counts.
        String sql = " select 1 as no, count(done) as t, sum(done) as d from " +
                " (select ((STATUS1 + STATUS2 + STATUS3 + STATUS4) >= 4) as done from `WORD` where no >= 1 and no <= 100) as tb" +
                "1 " +
                " union " +
                " select 2 as no, count(done) as t, sum(done) as d from " +
                " (select ((STATUS1 + STATUS2 + STATUS3 + STATUS4) >= 4) as done from `WORD` where no >= 101 and no <= 200) as tb" +
                "2 " +
                " union " +
                " select 3 as no, count(done) as t, sum(done) as d from " +
                " (select ((STATUS1 + STATUS2 + STATUS3 + STATUS4) >= 4) as done from `WORD` where no >= 201 and no <= 300) as tb" +
                "3 " +
                " union " +
                " select 4 as no, count(done) as t, sum(done) as d from " +
                " (select ((STATUS1 + STATUS2 + STATUS3 + STATUS4) >= 4) as done from `WORD` where no >= 301) as tb" +
                "4 ";

        // The query has no placeholders, so the argument array is empty.
        Cursor cursor = RenralioTrainApplication.getDaoSession().getDatabase().rawQuery(sql, new String[0]);

        // Rows are read by position: the first feeds unit 1, the next unit 2, and so on, with
        // column 1 as the total and column 2 as the done count. For t = 100 and d = 37, the
        // progress becomes "37/100". A unit whose row is missing keeps its previous values.
        if (cursor.moveToFirst()) {
            unit1Count.setValue(cursor.getInt(1));
            unit1Progress.setValue(cursor.getInt(2) + "/" + unit1Count.getValue());
        }
        if (cursor.moveToNext()) {
            unit2Count.setValue(cursor.getInt(1));
            unit2Progress.setValue(cursor.getInt(2) + "/" + unit2Count.getValue());
        }
        if (cursor.moveToNext()) {
            unit3Count.setValue(cursor.getInt(1));
            unit3Progress.setValue(cursor.getInt(2) + "/" + unit3Count.getValue());
        }
        if (cursor.moveToNext()) {
            unit4Count.setValue(cursor.getInt(1));
            unit4Progress.setValue(cursor.getInt(2) + "/" + unit4Count.getValue());
        }

        cursor.close();
    }

}
