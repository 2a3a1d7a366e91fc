/*
 * Logger callback typed to ArrayList; the constructor ignores its application argument and stores
 * nothing.
 */
package app.lifecycle;

import app.log.Logger;

import com.renralio.train.app.RenralioTrainApplication;

import java.util.ArrayList;

/**
 * 日志列表回调。
 */
public class ArrayListProvider implements Logger.Callback<ArrayList> {
    public ArrayListProvider(RenralioTrainApplication context) {
    }
}
