package app.callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.mellenex.tv.Raisia;

/**
 * Fires when the review-info request finishes. It acts only when the task succeeded and both
 * reviewInfo and reviewManager are set.
 */
public final class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        Raisia raisia = activity;
        if (task.isSuccessful()) {
            raisia.reviewInfo = (ReviewInfo) task.getResult();
            if (raisia.reviewInfo != null && raisia.reviewManager != null) {
                Task<Void> requestReview = raisia.reviewManager.launchReviewFlow(raisia, raisia.reviewInfo);
                // The flow ends with the same no-op listener attached.
                requestReview.addOnCompleteListener(StaticFlagListener.INSTANCE);
            }
        }
    }

    public ReviewRequestListener(Raisia activity) {
        this.activity = activity;
    }

    public final Raisia activity;

}
