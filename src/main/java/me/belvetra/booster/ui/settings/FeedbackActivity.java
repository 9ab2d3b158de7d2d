/*
 * Shows a feedback form whose views ButterKnife binds from R.layout.activity_feedback, tints the
 * toolbar with the base class's defColor and titles it from a string resource. Both clicks run
 * through one handler: submit validates the text, builds the mail body and hands it to whichever
 * app takes the mailto: intent, while back just finishes.
 */
package me.belvetra.booster.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity;

/**
 * Feedback form: the text and the user's email go out through the mail app (ACTION_SENDTO with a
 * mailto: address). Back closes the screen.
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.tool_bar_main_ll)
    LinearLayout mMainToolBarLl;
    @BindView(R.id.enter_title_tv)
    TextView mTitleTv;
    @BindView(R.id.feedback_info)
    EditText mFeedbackInformation;
    @BindView(R.id.feedback_email)
    EditText mFeedbackEmail;
    @BindView(R.id.feedback_submit)
    TextView mFeedbackSubmit;

    @BindString(R.string.feedback_title)
    String mTitleStr;

    /**
     * Takes no extras, so the form always opens empty.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, FeedbackActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initViews() {
        mMainToolBarLl.setBackgroundColor(defColor);
        mTitleTv.setText(mTitleStr);
    }

    /**
     * One handler for both ids; it switches on the view id, and any other id does nothing.
     */
    @OnClick({R.id.feedback_submit, R.id.back_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_submit:
                submit();
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * An empty feedback text only shows a toast. Otherwise the mail app opens addressed to
     * R.string.feedback_form_address with the text, followed by the typed email (if any) so the
     * reply can go there.
     */
    private void submit() {
        // Trimmed first, so text made only of spaces or newlines counts as empty and is refused.
        String feedback = mFeedbackInformation.getText().toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            Toast.makeText(this, R.string.feedback_form_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String email = mFeedbackEmail.getText().toString().trim();
        String body = feedback;
        if (!TextUtils.isEmpty(email)) {
            body = body + "\n\n" + getString(R.string.feedback_form_contact) + " " + email;
        }
        String address = getString(R.string.feedback_form_address);

        // The mailto: scheme limits the targets to mail apps. The address also goes in EXTRA_EMAIL
        // for apps that read the recipient from the extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_form_subject));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.feedback_form_no_mail_app, Toast.LENGTH_SHORT).show();
        }
    }
}
