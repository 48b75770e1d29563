package com.evnelor.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sets the screen's layout from getLayoutResourceId() before the subclass looks up its views, and
 * gives screens the usual toolbar and the usual "please wait" request to the clinic server.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
    }

    protected abstract int getLayoutResourceId();

    /**
     * The toolbar as the action bar: up arrow, no own title, the given text in toolbar_title.
     */
    protected void setToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(title);
            toolbarTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the body of a successful answer.
     */
    protected interface ResponseListener {
        void onResponse(String responseBody);
    }

    /**
     * Sends the call behind a "please wait" dialog and hands a successful body to the listener.
     * Without a network it only says so; an answer without a body says to try later.
     */
    protected void sendRequest(Call<String> call, final ResponseListener listener) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(this, getString(R.string.no_internet));
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AppUtils.dismissDialog(BaseActivity.this, progressDialog);
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        listener.onResponse(response.body());
                    } else {
                        AppUtils.showToast(BaseActivity.this, getString(R.string.err_failure_try_after_some_time));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("sewa", "onFailure: " + t.getMessage());
                AppUtils.dismissDialog(BaseActivity.this, progressDialog);
            }
        });
    }
}
