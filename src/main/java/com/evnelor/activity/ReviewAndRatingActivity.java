/*
 * Loads one doctor's reviews for the logged-in patient and lets the patient post a new one.
 * onCreate reads the doctor id from the intent and the user from the session, wires the submit
 * button and requests the list. parseReviewList keeps each review as its raw JSONObject in list,
 * and the inner ReviewAdapter reads that list field by field as it binds rows. Submitting sends
 * the comment and rating; on status "1" the form is reset and actionGetReviewList runs again,
 * refilling list and attaching a new adapter.
 */
package com.evnelor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.app.AppController;
import com.evnelor.model.RegisterUser;
import com.evnelor.utils.AppUtils;
import com.evnelor.utils.session.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * One doctor's reviews (extra "doctor id") and a form for a new review. A review needs both a
 * rating and a comment; once stored, the list is loaded again so it shows.
 */
public class ReviewAndRatingActivity extends BaseActivity {
    private Toolbar toolbar_head;
    private RecyclerView recyclerView;
    private RatingBar rb_rating;
    private EditText et_comment;
    private Button btn_submit;
    private Context ctx;
    /**
     * Overwritten in onCreate with the intent extra; getStringExtra returns null when the extra is
     * absent, so the field can end up null.
     */
    private String doctorID = "";
    /**
     * Read once in onCreate; its id goes with both the list request and the submit request.
     */
    private RegisterUser registerUser;
    /**
     * Each entry is one review as the server sent it.
     */
    private ArrayList<JSONObject> list = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_review_and_rating;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById();
        ctx = this;

        setToolbar(toolbar_head, getString(R.string.review_and_rating));

        doctorID = getIntent().getStringExtra("doctor id");
        registerUser = SessionManager.getInstance(ctx).getUserInfo();

        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rating is a float, and 0 means no stars were chosen. Any other value is sent
                // in its String.valueOf form, e.g. 4.0 is sent as "4.0".
                float rating = rb_rating.getRating();
                // Trimmed first, so a comment made only of spaces counts as empty.
                String comment = et_comment.getText().toString().trim();
                if (rating == 0) {
                    AppUtils.showToast(ctx, getString(R.string.give_rating));
                } else if (comment.equalsIgnoreCase("")) {
                    AppUtils.showToast(ctx, getString(R.string.write_comment));
                } else {
                    actionSubmitReview(comment, String.valueOf(rating));
                }
            }
        });

        actionGetReviewList();
    }

    private void actionGetReviewList() {
        Call<String> call = AppController.getInstance().getSewaApiEndpoint()
                .getReviewList(registerUser.getId(), doctorID);
        sendRequest(call, new ResponseListener() {
            @Override
            public void onResponse(String responseBody) {
                parseReviewList(responseBody);
            }
        });
    }

    /**
     * Expects status "1" with an "all_review" array; any other status shows the server's "message".
     */
    private void parseReviewList(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Cleared before the status is read, so a reload after submitting replaces the old
            // reviews rather than appending to them.
            list.clear();
            if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                JSONArray jsonArray = jsonObject.getJSONArray("all_review");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Stored unparsed; each field is read, and any error raised, per row in
                    // onBindViewHolder.
                    list.add(jsonArray.getJSONObject(i));
                }
                // A fresh adapter on each load; it holds no data of its own and reads the
                // activity's list.
                recyclerView.setAdapter(new ReviewAdapter());
            } else {
                AppUtils.showToast(ctx, jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void actionSubmitReview(String comment, String rating) {
        Call<String> call = AppController.getInstance().getSewaApiEndpoint()
                .submitReview(registerUser.getId(), doctorID, comment, rating);
        sendRequest(call, new ResponseListener() {
            @Override
            public void onResponse(String responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // The server's message is shown whether or not the review was accepted.
                    AppUtils.showToast(ctx, jsonObject.getString("message"));
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        // The form is reset only on success, so a rejected review keeps what the
                        // user typed.
                        rb_rating.setRating(0);
                        et_comment.setText("");
                        // Reloads the list through sendRequest so the new review appears in it.
                        actionGetReviewList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void findViewById() {
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rb_rating = (RatingBar) findViewById(R.id.rb_rating);
        et_comment = (EditText) findViewById(R.id.et_comment);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * One row per review: who wrote it, the stars, the comment and when.
     */
    class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.review_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Reads the outer activity's list directly, so it sees whatever the latest parse put
            // there.
            JSONObject object = list.get(position);
            try {
                holder.tv_name.setText(object.getString("patient_name"));
                // The rating arrives as a string and is parsed, e.g. "4.5" gives 4.5 stars.
                holder.rb.setRating(Float.parseFloat(object.getString("rating")));
                holder.tv_comment.setText(object.getString("comment"));
                holder.tv_date.setText(object.getString("datetime"));
            } catch (JSONException e) {
                // Fields are set in order, so a missing key leaves every field after it showing
                // what the row held before.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Row count tracks the activity's list.
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView tv_name, tv_comment, tv_date;
            final RatingBar rb;

            ViewHolder(View view) {
                super(view);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_comment = (TextView) view.findViewById(R.id.tv_comment);
                tv_date = (TextView) view.findViewById(R.id.tv_date);
                rb = (RatingBar) view.findViewById(R.id.rb);
            }
        }
    }
}
