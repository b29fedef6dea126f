package app.documents.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps an existing view in a holder that is never recycled
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {
    /**
     * The given view is used as-is. Nothing is inflated or bound here.
     */
    public EmptyViewHolder(View view) {
        super(view);
        setIsRecyclable(false);
    }
}
