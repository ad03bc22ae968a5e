/*
 * Claims an award in the background. onPreExecute shows a cancelable progress dialog.
 * doInBackground sends the awardGrant request with the signed-in user's credentials and the award
 * icon's tag as seq. onPostExecute dismisses the dialog, then plays the icon's exit animation on
 * code 0 or shows a failure toast otherwise. The dialog field is set in onPreExecute and read in
 * onPostExecute, so the task must be started through execute for both to run in order.
 */
package cn.evsavan.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.net.ApiClient;

import org.json.JSONObject;

final class AwardGrantTask extends AsyncTask {
    ProgressDialog progressDialog;
    final HomeFragment homeFragment;

    AwardGrantTask(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    protected final Object doInBackground(Object[] args) {
        String account = AppSession.getInstance(this.homeFragment.getActivity()).getUser().getAccount();
        String password = AppSession.getInstance(this.homeFragment.getActivity()).getUser().getPassword();
        ContentValues params = new ContentValues();
        // Concatenating with an empty string turns the tag into text, and a null tag becomes the
        // string null.
        params.put("seq", "" + this.homeFragment.awordsIcon.getTag());
        return ApiClient.request("awardGrant", account, password, params);
    }

    protected final void onPostExecute(Object result) {
        JSONObject reply = (JSONObject) result;
        this.progressDialog.dismiss();
        try {
            if ((reply != null) && (reply.getInt("code") == 0)) {
                Animation animation = AnimationUtils.loadAnimation(this.homeFragment.getActivity(), R.anim.home_awords_out);
                this.homeFragment.awordsIcon.startAnimation(animation);
                animation.setAnimationListener(new AwardAnimListener(this));
                return;
            }
            Toast.makeText(this.homeFragment.getActivity(), "领取失败", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            Toast.makeText(this.homeFragment.getActivity(), "领取失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return;
        }
    }

    protected final void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.homeFragment.getActivity(), "", "正在领取奖励...", true, true);
    }
}
