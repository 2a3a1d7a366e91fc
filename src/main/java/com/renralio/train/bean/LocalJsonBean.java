/*
 * Wraps a list of WordDataBean records in a single data field.
 */
package com.renralio.train.bean;

import java.util.List;

public class LocalJsonBean {

    public List<WordDataBean> data;

    public List<WordDataBean> getData() {
        return data;
    }

    public void setData(List<WordDataBean> data) {
        this.data = data;
    }
}
