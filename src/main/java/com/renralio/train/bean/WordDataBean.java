/*
 * Plain word record holding the tones and statuses as lists. toWord flattens it into the four-slot
 * Word entity, and Word.toDataBean performs the reverse conversion.
 */
package com.renralio.train.bean;

import com.renralio.train.core.dao.bean.Word;

import java.util.List;

public class WordDataBean {
    public int no;
    public String cn;
    public String spell;
    public List<String> tones;
    public List<Integer> statusList;

    public String getCn() {
        return cn;
    }

    public int getNo() {
        return no;
    }

    public String getSpell() {
        return spell;
    }

    public List<Integer> getStatusList() {
        return statusList;
    }

    public List<String> getTones() {
        return tones;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public void setStatusList(List<Integer> statusList) {
        this.statusList = statusList;
    }

    public void setTones(List<String> tones) {
        this.tones = tones;
    }

    /**
     * Builds a new Word with no id and zero scores, so WordDao treats it as unsaved and assigns an
     * id on insert.
     */
    public Word toWord() {
        Word word = new Word();
        word.setNo(no);
        word.setCn(cn);
        word.setSpell(spell);
        // tones must hold at least four entries. Indices 0 to 3 map to tone1 to tone4, and any
        // extra entries are ignored.
        word.setTone1(tones.get(0));
        word.setTone2(tones.get(1));
        word.setTone3(tones.get(2));
        word.setTone4(tones.get(3));
        // A missing statusList yields four zero statuses. A present one must hold at least four
        // values, read in order as status1 to status4.
        if (statusList==null){
            word.setStatus1(0);
            word.setStatus2(0);
            word.setStatus3(0);
            word.setStatus4(0);
        }else {
            word.setStatus1(statusList.get(0));
            word.setStatus2(statusList.get(1));
            word.setStatus3(statusList.get(2));
            word.setStatus4(statusList.get(3));
        }
        return word;
    }
}
