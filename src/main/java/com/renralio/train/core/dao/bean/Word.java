/*
 * Word entity with four tone, status and score slots, persisted through WordDao. The full
 * constructor takes values in the same order as the table columns, which lets WordDao.readEntity
 * pass cursor columns straight through. toDataBean converts the entity to the list-based
 * WordDataBean, which WordDataBean.toWord turns back into a Word. Neither direction carries id or
 * the scores, so a round trip gives a Word with a null id and all scores at 0.
 */
package com.renralio.train.core.dao.bean;

import com.renralio.train.bean.WordDataBean;

import java.util.ArrayList;
import java.util.List;

public class Word {

    /**
     * A null id marks an unsaved row. WordDao.updateKeyAfterInsert fills it in with the SQLite row
     * id.
     */
    public Long id;
    /**
     * Stored in the NO column, which has a unique index, so two saved words cannot share a number.
     */
    public int no;
    public String cn;//汉字
    public String spell;//拼音
    public String tone1;
    public String tone2;
    public String tone3;
    public String tone4;
    public int status1;
    public int status2;
    public int status3;
    public int status4;
    public int score1;//保存评分的得分数
    public int score2;
    public int score3;
    public int score4;

    /**
     * Parameter order matches column indices 0 to 15 in WordDao.Properties. Reordering the
     * parameters silently swaps values when rows are read.
     */
    public Word(Long id, int no, String cn, String spell, String tone1, String tone2,
                String tone3, String tone4, int status1, int status2, int status3, int status4,
                int score1, int score2, int score3, int score4) {
        this.id = id;
        this.no = no;
        this.cn = cn;
        this.spell = spell;
        this.tone1 = tone1;
        this.tone2 = tone2;
        this.tone3 = tone3;
        this.tone4 = tone4;
        this.status1 = status1;
        this.status2 = status2;
        this.status3 = status3;
        this.status4 = status4;
        this.score1 = score1;
        this.score2 = score2;
        this.score3 = score3;
        this.score4 = score4;
    }

    /**
     * Leaves id null, the strings null, and all status and score slots at 0.
     */
    public Word() {
    }

    public String getCn() {
        return cn;
    }

    public Long getId() {
        return id;
    }

    public int getNo() {
        return no;
    }

    public int getScore1() {
        return score1;
    }

    public int getScore2() {
        return score2;
    }

    public int getScore3() {
        return score3;
    }

    public int getScore4() {
        return score4;
    }

    public String getSpell() {
        return spell;
    }

    public int getStatus1() {
        return status1;
    }

    public int getStatus2() {
        return status2;
    }

    public int getStatus3() {
        return status3;
    }

    public int getStatus4() {
        return status4;
    }

    public String getTone1() {
        return tone1;
    }

    public String getTone2() {
        return tone2;
    }

    public String getTone3() {
        return tone3;
    }

    public String getTone4() {
        return tone4;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setScore1(int score1) {
        this.score1 = score1;
    }

    public void setScore2(int score2) {
        this.score2 = score2;
    }

    public void setScore3(int score3) {
        this.score3 = score3;
    }

    public void setScore4(int score4) {
        this.score4 = score4;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public void setStatus1(int status1) {
        this.status1 = status1;
    }

    public void setStatus2(int status2) {
        this.status2 = status2;
    }

    public void setStatus3(int status3) {
        this.status3 = status3;
    }

    public void setStatus4(int status4) {
        this.status4 = status4;
    }

    public void setTone1(String tone1) {
        this.tone1 = tone1;
    }

    public void setTone2(String tone2) {
        this.tone2 = tone2;
    }

    public void setTone3(String tone3) {
        this.tone3 = tone3;
    }

    public void setTone4(String tone4) {
        this.tone4 = tone4;
    }

    /**
     * Copies cn, no, spell, the tones and the statuses into a new WordDataBean. id and score1 to
     * score4 are not carried over.
     */
    public WordDataBean toDataBean(){
        WordDataBean wordDataBean = new WordDataBean();
        wordDataBean.setCn(this.cn);
        wordDataBean.setNo(this.no);
        wordDataBean.setSpell(this.spell);
        // Tones and statuses are added in slot order 1 to 4, which matches the indices
        // WordDataBean.toWord reads back.
        List<String> tones = new ArrayList<>(4);
        tones.add(tone1);
        tones.add(tone2);
        tones.add(tone3);
        tones.add(tone4);
        wordDataBean.setTones(tones);
        List<Integer> statuses = new ArrayList<>(4);
        statuses.add(status1);
        statuses.add(status2);
        statuses.add(status3);
        statuses.add(status4);
        wordDataBean.setStatusList(statuses);
        return wordDataBean;
    }
}
