package app.callbacks;

import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.mellenex.tv.Raisia;

/**
 * Fires when the review-info request finishes. It acts only when task.c() is true and both
 * reviewInfo and reviewManager are set.
 */
public final class ReviewRequestListener implements c.d.b.e.a.g.a_2 {

    @Override
    public final void a(c.d.b.e.a.g.r task) {
        Raisia raisia = activity;
        if (task.c()) {
            raisia.reviewInfo = (ReviewInfo) task.b();
            if (raisia.reviewInfo != null && raisia.reviewManager != null) {
                c.d.b.e.a.g.r requestReview;
                // When reviewInfo.b() is true, no activity starts. A task already completed with
                // null is used instead.
                if (raisia.reviewInfo.b()) {
                    c.d.b.e.a.g.r completedTask = new c.d.b.e.a.g.r<>();
                    completedTask.e(null);
                    requestReview = completedTask;
                } else {
                    Intent intent = new Intent(raisia, PlayCoreDialogWrapperActivity.class);
                    intent.putExtra("confirmation_intent", raisia.reviewInfo.a());
                    // Passes the current system UI visibility so the dialog window gets the same
                    // flags.
                    intent.putExtra("window_flags", raisia.getWindow().getDecorView().getWindowSystemUiVisibility());
                    c.d.b.e.a.g.n taskSource = new c.d.b.e.a.g.n();
                    intent.putExtra("result_receiver", new c.d.b.e.a.e.e_2(raisia.reviewManager.b, taskSource));
                    raisia.startActivity(intent);
                    requestReview = taskSource.a;
                }
                // Either path ends with the same no-op listener attached.
                requestReview.a(IgnoreCallbackListener.instance);
            }
        }
    }

    public ReviewRequestListener(Raisia activity) {
        this.activity = activity;
    }

    public final Raisia activity;

}
