/*
 * Handles the HTTP result of one recording upload and writes the outcome back to the word list. A
 * JSON body whose code is 0 sets the word's status slot to 1. Any other code, or a body that fails
 * JSON parsing, sets it to -1 and shows an error toast, with separate messages for 53006 and
 * 53007. Both the success and error outcomes end by resetting the fragment's recordState to 0 and
 * hiding the tip.
 */
package app.train.upload;

import app.log.Logger;

import com.renralio.train.R;
import com.renralio.train.app.main.view.TrainFragment;

import app.util.ShowToastTask;
import app.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCallback implements Callback {

    /**
     * Position of the word in the view model's list, and which of its four status slots, numbered
     * 1 to 4, this upload fills.
     */
    public final int wordIndex, statusIndex;
    public final RecordingController controller;

    public UploadCallback(RecordingController controller, int wordIndex, int statusIndex) {
        this.controller = controller;
        this.wordIndex = wordIndex;
        this.statusIndex = statusIndex;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.log("上传失败");
        ToastUtil.mainHandler.post(new ShowToastTask("上传失败"));
        TrainFragment.hideTipAsync(controller.fragment);
        controller.fragment.recordState = 0;
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The whole body is read as a string before parsing; an IOException from this read leaves
        // onResponse without touching recordState or the tip.
        String content = response.body().string();
        try {
            JSONObject ret = new JSONObject(content);
            int code = ret.getInt("code");

            if (code == 0) {
                Logger.log("上传成功");
                controller.fragment.viewModel.updateWordStatus(wordIndex, statusIndex, 1);
            } else {

                if (code == 53006) {
                    ToastUtil.showResToastAsync(R.string.upload_error_too_large);
                    controller.fragment.viewModel.updateWordStatus(wordIndex, statusIndex, -1);
                } else if (code == 53007) {
                    ToastUtil.showResToastAsync(R.string.upload_error_too_small);
                    controller.fragment.viewModel.updateWordStatus(wordIndex, statusIndex, -1);
                } else {
                    ToastUtil.showResToastAsync(R.string.upload_error);
                    controller.fragment.viewModel.updateWordStatus(wordIndex, statusIndex, -1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showResToastAsync(R.string.upload_error);
            controller.fragment.viewModel.updateWordStatus(wordIndex, statusIndex, -1);
        }
        // Reached after the success branch, every error-code branch and the JSONException branch
        // alike.
        controller.fragment.recordState = 0;
        TrainFragment.hideTipAsync(controller.fragment);
    }
}
